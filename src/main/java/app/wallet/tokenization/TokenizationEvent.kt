package app.wallet.tokenization

/**
 * A step of adding a card to Google Pay that the screen acts on (idle, tokenized, wallet defaults,
 * card saved).
 */
interface TokenizationEvent
