/*
 * Gives callers an IntentProvider for the bank statement list screen, bound to this navigator's
 * context and a given wallet id.
 */
package bankstatement.nav

import android.content.Context
import android.content.Intent
import app.navigation.IntentProvider
import hr.vellenex.feature.bankstatement.BankStatementListActivity

class BankStatementNavigator(private val context: Context) {

    fun bankStatementIntent(walletId: String): IntentProvider = IntentProvider {
        // The intent is built inside this lambda, so no Intent exists until the provider runs it.
        buildBankStatementIntent(walletId = walletId)
    }

    private infix fun buildBankStatementIntent(walletId: String): Intent {
        return BankStatementListActivity.createIntent(context, walletId = walletId)
    }
}
