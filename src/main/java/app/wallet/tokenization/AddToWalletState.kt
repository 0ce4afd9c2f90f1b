/*
 * Lists states that decide which add-to-wallet control or banner appears.
 */
package app.wallet.tokenization

enum class AddToWalletState {
    Loading,
    Added,
    CanAdd,
    CannotAdd
}
