/*
 * Declares the contract of the card ordering view model. The screen observes state and effects and
 * calls the abstract actions to move through the steps. Needs gives what the flow starts from: a
 * card to onboard, or order settings for a new order. Being Parcelable, it can travel in a bundle.
 */
package hr.vellenex.feature.card.add

import android.os.Parcelable
import app.payment.card.CardColor
import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.welrarix.CardOrderShippingAddress
import hr.vellenex.core.remotemodels.welrarix.OrderSettings
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.parcelize.Parcelize

abstract class OrderCardViewModel : BaseViewModel() {

    /**
     * A StateFlow always holds a current value, so the screen can render a step at once.
     */
    abstract val state: StateFlow<OrderFlowState>
    abstract val effects: SharedFlow<OrderCardEffect>

    sealed interface Needs : Parcelable {
        @Parcelize
        data class OnBoardCard(val card: LunchrCard) : Needs
        @Parcelize
        data class OrderCard(val orderSettings: OrderSettings) : Needs
    }


    abstract fun confirmSummary()
    abstract fun dismissError()
    abstract fun selectDesign(selectedDesign: CardColor)
    abstract fun submitShippingAddress(address: CardOrderShippingAddress)
    abstract fun nextStep()
    abstract fun openCgps()
    abstract fun previousStep()
    abstract fun placeOrder()
    abstract fun finish()
    abstract fun cancelOrder()
    abstract fun continueToPin()
    abstract fun submitPin(pin: String)
    abstract fun restartOrder()
    abstract fun showDeliveryAddress()

}
