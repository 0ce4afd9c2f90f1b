/*
 * The enable and disable pair for the card's token status; toString gives just the verb.
 */
package app.card

sealed class TokenStatusChange : CardAction() {
	data object TokenStatusDisable : TokenStatusChange() {
		override fun toString() = "Disable"
	}

	data object TokenStatusEnable : TokenStatusChange() {
		override fun toString() = "Enable"
	}
}
