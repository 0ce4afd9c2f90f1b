/*
 * Abstract contract for the top-up view model that the screen host binds to. It exposes navigation
 * effects and activity intents as LiveData, the screen state as a StateFlow, and handlers for
 * amount edits, card selection, addition and removal, CVV entry, payment status, saving and
 * enabling top-up.
 */
package hr.vellenex.feature.card.topup

import android.content.Intent
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.LiveData
import app.profile.BaseViewModel
import app.profile.SingleEvent
import app.topup.ScreenState as TopUpScreenState
import hr.vellenex.core.remotemodels.PaymentStatus
import hr.vellenex.core.remotemodels.cashin.CreditCard
import kotlinx.coroutines.flow.StateFlow

abstract class TopupViewModel: BaseViewModel() {
    /**
     * Carries TopupEffect values such as OpenUrl or EditCard, each wrapped in a SingleEvent.
     */
    abstract val navigationEvents: LiveData<SingleEvent<TopupEffect>>
    abstract val activityIntents: LiveData<Intent>
    abstract val uiState: StateFlow<TopUpScreenState>

    abstract fun onAmountChanged(amount: TextFieldValue)
    abstract fun setTopupEnabled(isEnabled: Boolean)
    abstract fun onCardRemoved(card: CreditCard)
    abstract fun onCvvEntered(cvv: String)
    abstract fun onFaqClicked()

    abstract fun onPaymentStatus(paymentStatus: PaymentStatus?)
    abstract fun onSave()
    abstract fun onCardAdded(creditCard: CreditCard)
    abstract fun confirmCardDeletion(creditCard: CreditCard)
    abstract fun selectCard(creditCard: CreditCard)
}
