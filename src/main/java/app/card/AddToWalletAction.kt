/*
 * Closed set of two wallet actions, so a when over them needs no else branch.
 */
package app.card

@Suppress("ClassName")
sealed class AddToWalletAction : GooglePayAction() {
    data object Add : AddToWalletAction()
    data object DoNothingAlreadyAdded : AddToWalletAction()
}
