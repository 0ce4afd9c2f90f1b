/*
 * Sets the contract for an account-selection view model that also receives lifecycle callbacks and
 * exposes its state as a StateFlow.
 */
package hr.vellenex.bankaccount.select

import androidx.lifecycle.DefaultLifecycleObserver
import selectaccount.SelectAccountsState
import kotlinx.coroutines.flow.StateFlow
import viewmodel.BaseViewModel

abstract class SelectOrAddBankAccountViewModel : BaseViewModel(), DefaultLifecycleObserver {

    abstract fun getAccounts(): StateFlow<SelectAccountsState>
}
