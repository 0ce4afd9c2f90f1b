/*
 * Gives the bank-account picker a StateFlow of accounts and refreshes them when its lifecycle
 * owner is created. The state starts from placeholder accounts marked as loading, then mirrors
 * each list the repository observes, with loading false. A refresh reports only failures itself,
 * and fresh data reaches the UI through the observed flow.
 */
package app.bankaccount.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.result.Err
import bankaccountui.SelectBankAccountViewModel
import errorhandling.showError
import app.wallet3.BankAccountRepository
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class BankAccountViewModel(
    private val bankAccountRepository: BankAccountRepository,
) : SelectBankAccountViewModel() {
    /**
     * Used only in the initial state, before the repository's flow first emits.
     */
    private val placeholderAccounts = listOf(
        BankAccount(
            id = "",
            accountId = "",
            iban = "4111111111111111",
            label = "Loading account 1",
        ),
        BankAccount(
            id = "",
            accountId = "",
            iban = "41111111111111111111111",
            label = "Loading 2",
        ),
        BankAccount(
            id = "",
            accountId = "",
            iban = "411111",
            label = "Loading long account name",
        ),
    )

    /**
     * Collection starts eagerly in viewModelScope at construction, so repository lists can replace
     * the placeholders even before onCreate runs.
     */
    override val accountsState: StateFlow<BankAccountsState> = bankAccountRepository.observeAccounts().map {
        BankAccountsState(it, loading = false)
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        BankAccountsState(
            placeholderAccounts,
            loading = true
        )
    )

    private fun loadAccounts() = viewModelScope.launch {
        // An Err result goes to showError as a NetworkError, and any other result is ignored here.
        when (val result = bankAccountRepository.refreshAccounts()) {
            is Err -> {
                showError(
                    error = result.error as NetworkError
                )
            }

            else -> {}
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        loadAccounts()
    }
}
