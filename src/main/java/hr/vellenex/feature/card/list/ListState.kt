/*
 * Screen state: either the card pages with start page, order option and loading flag, or the
 * card-ordering screen.
 */
package hr.vellenex.feature.card.list

import app.card.list.SmartCardScreenData

sealed interface ListState {
    data class Cards(
        val cards: List<SmartCardScreenData>,
        val initialPage: Int = 0,
        val canOrderCard: Boolean = false,
        val loading: Boolean = false
    ) : ListState

    data object OrderCard : ListState
}
