/*
 * Declares a submit call plus two shared flows that screens collect: one for the added account and
 * one for user-facing messages.
 */
package app.bankaccount.add

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import kotlinx.coroutines.flow.SharedFlow

abstract class AddBankAccountViewModel : BaseViewModel() {
    abstract fun submitBankAccount(accountName: String, iban: String, bic: String)

    abstract val bankAccountFlow: SharedFlow<BankAccount>
    abstract val messageFlow: SharedFlow<String>
}
