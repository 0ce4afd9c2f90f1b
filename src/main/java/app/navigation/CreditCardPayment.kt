package app.navigation

import hr.vellenex.core.remotemodels.wallet.Wallet

/**
 * The signed-in user's cash-in of a wallet, paid by card.
 */
data class CreditCardPayment(val wallet: Wallet) : NavDestination
