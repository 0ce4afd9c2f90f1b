package bankaccountui

import androidx.lifecycle.DefaultLifecycleObserver
import app.bankaccount.ui.BankAccountsState
import app.profile.BaseViewModel
import kotlinx.coroutines.flow.StateFlow

/** The bank account selection's state; the screen observes it as a lifecycle observer, which loads the accounts. */
abstract class SelectBankAccountViewModel : BaseViewModel(), DefaultLifecycleObserver {
    abstract val accountsState: StateFlow<BankAccountsState>
}
