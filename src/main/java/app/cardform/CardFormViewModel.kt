/*
 * Declares the card form screen's contract: a state flow of loading and error, a submit action
 * that takes the raw field text, and one-off events.
 */
package app.cardform

import app.profile.BaseViewModel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class CardFormViewModel : BaseViewModel() {

    abstract val uiStateFlow: StateFlow<ScreenState>

    abstract fun submitCard(
        holderName: String, cardName: String, cardNumbers: String, cvv: String, expDate: String
    )

    abstract fun onCardNumberChanged(cardNumbers: String)

    abstract val events: SharedFlow<CardFormEvent>

}
