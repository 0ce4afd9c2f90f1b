/*
 * The closed set of operations a card screen can offer. The card status, token status and Google
 * Pay action families extend it.
 */
package app.card

sealed class CardAction {

	data object OrderCard : CardAction()

	data object LockCard : CardAction()

	data object UnLockCard : CardAction()

	data object MarkAsLost : CardAction()

	data object ConvertToPhysical : CardAction()

	data object ShowPin : CardAction()

	data object ShowCardNumbers : CardAction()

	data object ConfigureTopUp : CardAction()

	data object DeleteCard : CardAction()
}
