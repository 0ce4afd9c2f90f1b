package app.cardform

import hr.vellenex.core.remotemodels.cashin.CreditCard

/**
 * The payment card that the form added.
 */
class CardEvent(val creditCard: CreditCard)
