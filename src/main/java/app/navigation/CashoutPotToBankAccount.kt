/*
 * Destination pairing a Pot with a BankAccount that may be null.
 */
package app.navigation

import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import hr.vellenex.core.remotemodels.pot.Pot

data class CashoutPotToBankAccount(val bankAccount: BankAccount?, val pot: Pot) : NavDestination
