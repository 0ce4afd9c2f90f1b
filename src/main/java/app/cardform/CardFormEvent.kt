package app.cardform

import hr.vellenex.core.remotemodels.cashin.CreditCard

/**
 * One-shot events of the card form.
 */
sealed interface CardFormEvent

/**
 * The card was saved; the form hands it to its host.
 */
data class CardAddedAction(val card: CreditCard) : CardFormEvent
