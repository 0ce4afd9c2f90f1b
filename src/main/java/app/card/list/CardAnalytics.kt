package app.card.list

/**
 * The analytics label that the card list reports for a card.
 */
data class CardAnalytics(val cardAnalytics: String)
