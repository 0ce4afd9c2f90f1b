/*
 * An abstract view-model contract for a card list, made of flows a screen collects and actions on
 * cards and PIN display. Subclasses supply all the behaviour and any ordering.
 */
package hr.vellenex.feature.card.list

import androidx.lifecycle.DefaultLifecycleObserver
import app.card.list.CardEvent
import app.card.list.CardItem
import hr.vellenex.core.remotemodels.card.LunchrCard
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import app.wallet3.PaymentPayload
import app.profile.BaseViewModel

abstract class CardListBase : BaseViewModel(), DefaultLifecycleObserver {

    abstract val navigationEvents: SharedFlow<ListEvent>
    abstract val effects: SharedFlow<CardEvent>
    abstract val messages: SharedFlow<CardItem>
    /**
     * Because uiState is a StateFlow, it always holds a current value that a new collector
     * receives at once.
     */
    abstract val uiState: StateFlow<ListState>

    abstract fun handleDeeplink()
    abstract fun activateCard(card: LunchrCard?, code: String, cgpsUrl: String?)
    abstract fun openCardOrdering()
    abstract fun refresh()
    abstract fun declareCardExpired(card: LunchrCard)
    abstract fun declareCardLost(card: LunchrCard)
    abstract fun declareCardNotReceived(card: LunchrCard)
    abstract fun reactivateCard(card: LunchrCard)
    abstract fun editCard(card: LunchrCard)
    /**
     * These three PIN reports all take the same payload and correlation id pair.
     */
    abstract fun onPinShown(pin: PaymentPayload, correlationId: String)
    abstract fun onPinFailed(pin: PaymentPayload, correlationId: String)
    abstract fun onPinLoading(pin: PaymentPayload, correlationId: String)
    abstract fun openTrackingUrl(trackingUrl: String?)
    abstract fun onScreenClosed()

}
