/*
 * The enable and disable pair for the physical card's status; toString gives just the verb.
 */
package app.card

sealed class CardStatusChange : CardAction() {
	data object CardStatusDisable : CardStatusChange() {
		override fun toString() = "Disable"
	}

	data object CardStatusEnable : CardStatusChange() {
		override fun toString() = "Enable"
	}
}
