/*
 * Builds the account-selection state from the repository's observed accounts, starting from
 * placeholder accounts marked as loading. On lifecycle creation it asks the repository to load
 * accounts. New data arrives only through the observed flow, while load failures go to showAlert.
 */
package hr.vellenex.bankaccount.select

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import repository.BankAccountRepository
import result.Failure
import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import selectaccount.SelectAccountsState

class SelectOrAddBankAccountViewModelImpl(
    private val bankAccountRepository: BankAccountRepository
) : SelectOrAddBankAccountViewModel() {

    /**
     * Placeholder rows with different number and name lengths, shown only while the state is still
     * the initial loading one.
     */
    private val accounts = listOf(
        BankAccount("","","","4111111111111111","Loading account 1", null),
        BankAccount("", "","", "41111111111111111111111", "Loading 2", null),
        BankAccount("","", "", "411111", "Loading long account name", null)
    )

    private val accountsState = bankAccountRepository.observeAccounts()
        .map { SelectAccountsState(it, loading = false) }
        .stateIn(viewModelScope, SharingStarted.Lazily, SelectAccountsState(accounts, loading = true))

    /**
     * Called only if this instance is registered as an observer on a lifecycle. Each ON_CREATE
     * event starts a new load.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        fetchBeneficiaries()
    }

    private fun fetchBeneficiaries(): Job = viewModelScope.launch {
        // Only a Failure reaches showAlert; loaded accounts reach the UI through observeAccounts.
        when (val loadBankAccounts = bankAccountRepository.loadBankAccounts()) {
            is Failure -> showAlert(loadBankAccounts.error)
            else -> Unit
        }
    }

    override fun getAccounts(): StateFlow<SelectAccountsState> = accountsState
}
