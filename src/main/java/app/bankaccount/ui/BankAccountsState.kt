package app.bankaccount.ui

import hr.vellenex.core.remotemodels.bankaccount.BankAccount

/** The bank accounts to list (null before the first load) and whether they are still placeholders. */
class BankAccountsState(val bankAccounts: List<BankAccount>?, loading: Boolean) {
    val isLoading: Boolean = loading
}
