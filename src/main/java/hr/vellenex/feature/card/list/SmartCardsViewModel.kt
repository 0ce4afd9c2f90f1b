/*
 * Abstract contract for the card list screen, also registered as a lifecycle observer. Screen
 * state comes out through one StateFlow and other outputs through three SharedFlows. The screen
 * drives everything else through card, order, filter, sort and dialog actions.
 */
package hr.vellenex.feature.card.list

import order.CardOrder
import hr.vellenex.core.remotemodels.card.LunchrCard
import viewmodel.BaseViewModel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import androidx.lifecycle.DefaultLifecycleObserver
import cards.CardSort
import cards.CardOrderingEvent
import cards.SmartCardsEvent

abstract class SmartCardsViewModel : BaseViewModel(), DefaultLifecycleObserver {

    /**
     * As a StateFlow it always holds a latest value, which a new collector gets at once.
     */
    abstract val uiState: StateFlow<SmartCardsUiState>

    /**
     * Unlike uiState, these SharedFlows need not hold a current value.
     */
    abstract val events: SharedFlow<SmartCardsListEvent>

    abstract val sideEffects: SharedFlow<SmartCardsEvent>

    abstract val uiEffects: SharedFlow<CardOrderingEvent>

    abstract fun refreshCards()

    abstract fun openCard(card: LunchrCard)

    abstract fun updateCard(
        card: LunchrCard,
        newAlias: String,
        statusText: String,
    )

    abstract fun removeCard(card: LunchrCard)

    abstract fun setDefaultCard(card: LunchrCard)

    abstract fun blockCard(card: LunchrCard)

    abstract fun cancelCard(card: LunchrCard)

    /**
     * The three order actions each take the order and an alias string.
     */
    abstract fun orderCard(card: CardOrder, alias: String)

    abstract fun confirmCardOrder(card: CardOrder, alias: String)

    abstract fun cancelCardOrder(card: CardOrder, alias: String)

    abstract fun filterCards(query: String)

    abstract fun dismissDialog()

    abstract fun applySort(sort: CardSort)
}
