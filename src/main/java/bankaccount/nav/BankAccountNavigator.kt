/*
 * Builds navigation targets for bank account flows: a Compose sheet hosting the add-account form,
 * and intent providers that open the select-or-add activity with a behavior naming the transaction
 * to create next. Intents use the stored application context, with the wallet or pot taken from
 * the request parameters.
 */
package bankaccount.nav

import addbankaccount.AddBankAccountForm
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.navigation.ComposableScreen
import app.navigation.IntentProvider
import app.navigation.SelectBankAccountThenCashoutWallet
import app.navigation.SelectBankAccountThenWithdrawPot
import hr.vellenex.bankaccount.select.Behavior
import hr.vellenex.bankaccount.select.SelectOrAddBankAccountActivity
import hr.vellenex.core.remotemodels.bankaccount.BankAccount

/**
 * Converts bank account navigation requests into Compose sheets and intents.
 */
class BankAccountNavigator(
    private val appContext: Context,
) {
    /**
     * Each call returns a new screen object, and the callback goes straight to the form.
     */
    fun bankAccountSheet(onBankAccountAdded: (BankAccount) -> Unit): ComposableScreen {
        return object : ComposableScreen {
            @Composable
            override fun Content(modifier: Modifier) {
                AddBankAccountForm(modifier = modifier, onBankAccountAdded = onBankAccountAdded)
            }
        }
    }

    /**
     * The intent is built only when the provider is invoked, not when this method runs.
     */
    fun cashoutIntentProvider(parameters: SelectBankAccountThenCashoutWallet): IntentProvider = IntentProvider {
        SelectOrAddBankAccountActivity.createIntent(
            appContext,
            Behavior.GoToCreateTransaction.ForCashout(wallet = parameters.wallet),
        )
    }

    /**
     * Same as cashout, but the behavior carries the pot for a withdrawal.
     */
    fun withdrawIntentProvider(parameters: SelectBankAccountThenWithdrawPot): IntentProvider = IntentProvider {
        SelectOrAddBankAccountActivity.createIntent(
            appContext,
            Behavior.GoToCreateTransaction.ForWithdraw(pot = parameters.pot),
        )
    }
}
