/*
 * Overlay carrying a BankAccount callback; data-class equality compares the lambda by reference.
 */
package app.navigation

import hr.vellenex.core.remotemodels.bankaccount.BankAccount

data class AddBankAccount(val onBankAccountAdded: (BankAccount) -> Unit): Overlay
