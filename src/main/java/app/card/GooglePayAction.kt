/*
 * Wallet actions returned by PaymentActionSelector, including the AddToWalletAction entries.
 */
package app.card

sealed class GooglePayAction : CardAction() {
	data object ConfigureGooglePay : GooglePayAction()
}
