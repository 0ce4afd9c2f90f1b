/*
 * Lets the user pick an existing bank account or add a new one, then acts on it according to a
 * Behavior read from the launching intent. The select view model supplies the account list and
 * loading state; the add view model supplies newly created accounts and error messages. Either
 * kind of account goes through onBankAccountSelected, which returns it to the caller or opens a
 * transaction screen whose successful result is passed back.
 */
package hr.vellenex.bankaccount.select

import app.bankaccount.add.AddBankAccountViewModel
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.BackHandler
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import bankaccountui.SelectBankAccountViewModel
import bankaccountui.SelectOrAddBankAccountContent
import app.base.activity.ScaffoldActivity
import app.common.finishWithResult
import app.analytics.enableEdgeToEdge
import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.toast.SheetContentHost

class SelectOrAddBankAccountActivity : ScaffoldActivity() {

    /**
     * Set in onCreate; reading it before then throws, so every selection path depends on onCreate
     * having stored a valid Behavior.
     */
    private lateinit var behavior: Behavior

    private val selectViewModel by viewModel<SelectBankAccountViewModel>()
    private val addViewModel by viewModel<AddBankAccountViewModel>()

    /**
     * Registered as a property initialiser so registration happens before the activity starts,
     * which the result API requires.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onActivityResult(it)
        }

    @Composable
    override fun SheetContentHost.drawContent() {
        // A newly added account is handled the same way as a selected one, once for each account
        // (not on every redraw of the screen)
        val bankAccount by addViewModel.bankAccountFlow.collectAsStateWithLifecycle(null)
        LaunchedEffect(bankAccount) {
            bankAccount?.let {
                onBankAccountSelected(it)
            }
        }
        val uiState by selectViewModel.accountsState.collectAsStateWithLifecycle()
        val error by addViewModel.messageFlow.collectAsStateWithLifecycle(null)
        // While the sheet or scaffold is showing, this handler is disabled so back reaches other
        // handlers instead of cancelling the whole activity.
        BackHandler(enabled = !scaffoldState.isSheetVisible && !scaffoldState.isOpen) {
            finishWithResult(
                resultCode = Activity.RESULT_CANCELED,
                data = null
            )
        }
        SelectOrAddBankAccountContent(
            host = this,
            error = error,
            bankAccounts = uiState.bankAccounts,
            isLoading = uiState.isLoading,
            onClose = ::finish,
            onBankAccountSelected = ::onBankAccountSelected,
            onErrorShown = { scaffoldState.dismiss() },
            onExpanded = { scaffoldState.hideSheet() },
            onSubmitNewBankAccount = { (iban, bic, title) -> addViewModel.submitBankAccount(iban, bic, title) }
        )
    }

    private fun onBankAccountSelected(bankAccount: BankAccount) {
        when (behavior) {
            is Behavior.GoToCreateTransaction -> {
                // The explicit cast is needed because behavior is a mutable property, so the `is`
                // check above cannot smart-cast it.
                val activityNavKey = (behavior as Behavior.GoToCreateTransaction).createTransaction(bankAccount)
                resultLauncher.launch(activityIntentFactory.intentFor(activityNavKey))
            }

            Behavior.SendBankAccountAsResult -> finishWithResult(
                resultCode = Activity.RESULT_OK,
                data = Intent().putExtra("account", bankAccount)
            )
        }
    }

    private fun SelectOrAddBankAccountActivity.onActivityResult(it: ActivityResult) {
        // A cancelled or failed transaction screen leaves this activity open so the user can
        // choose again; only RESULT_OK is forwarded unchanged.
        if (it.resultCode == Activity.RESULT_OK) {
            finishWithResult(
                resultCode = it.resultCode,
                data = it.data
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra or one that is not a Behavior ends the activity, and return skips
        // edge-to-edge setup and view model binding.
        behavior = intent.getParcelableExtra<Parcelable>("behavior") as? Behavior ?: run {
            finish()
            return
        }
        enableEdgeToEdge()
        // Paired with removeObserver in onDestroy so the view model stops receiving this
        // activity's lifecycle events.
        lifecycle.addObserver(selectViewModel)
        selectViewModel.bindViewModel(this)
        addViewModel.bindViewModel(this)
    }

    override fun onDestroy() {
        lifecycle.removeObserver(selectViewModel)
        super.onDestroy()
    }

    companion object {
        /**
         * Callers must use this so the extra key matches the one onCreate reads; otherwise the
         * activity finishes at once.
         */
        fun createIntent(
            context: Context,
            behavior: Behavior
        ): Intent = Intent(
            context,
            SelectOrAddBankAccountActivity::class.java
        ).putExtra("behavior", behavior)
    }
}
