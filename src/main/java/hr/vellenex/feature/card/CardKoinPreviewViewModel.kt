/*
 * Supplies a do-nothing GooglePayTokenizationViewModel. Its events flow is empty and completes at
 * once, and its uiState holds a fixed state with the first flag false and no card selected. Both
 * tokenization calls return Unit and have no effect.
 */
package hr.vellenex.feature.card

import cardmodel.CardEvent
import cardmodel.CardSelection
import cardmodel.CardUiState
import hr.vellenex.client.activities.googlepay.GooglePayTokenizationViewModel
import hr.vellenex.client.activities.googlepay.TokenizationResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf

class CardKoinPreviewViewModel() : GooglePayTokenizationViewModel() {
    override val events: Flow<CardEvent> = flowOf()
    override val uiState: MutableStateFlow<CardUiState> =
        MutableStateFlow(CardUiState(false, selection = CardSelection.None))

    override fun startTokenization() = Unit
    override fun handleTokenizationResult(result: TokenizationResult) = Unit
}
