/*
 * Single stateless home item; as a data object it prints its own name.
 */
package app.wallet.ui

data object NavigateToHelpAndContact : HomeItem
