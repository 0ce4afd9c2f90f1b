package wallet

import app.wallet.tokenization.TokenizationEvent

/**
 * The card was saved in Google Pay.
 */
class CardSavedEvent : TokenizationEvent
