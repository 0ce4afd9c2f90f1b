/*
 * Status values that choose which button or banner the wallet composable shows.
 */
package wallet.ui3

enum class WalletButtonStatus {
  Loading,
  Added,
  NeedsUpdate,
  NeedsActivation,
  Ready,
  Unavailable
}
