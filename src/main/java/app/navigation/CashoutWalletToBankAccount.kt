/*
 * Destination pairing a Wallet with a required BankAccount, unlike the pot variant, where the
 * account may be null.
 */
package app.navigation

import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import hr.vellenex.core.remotemodels.wallet.Wallet

data class CashoutWalletToBankAccount(val bankAccount: BankAccount, val wallet: Wallet) : NavDestination
