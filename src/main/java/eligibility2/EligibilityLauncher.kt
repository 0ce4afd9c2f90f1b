/*
 * Turns a Wallet into an IntentProvider for the eligibility component activity, using the Context
 * given at construction.
 */
package eligibility2

import android.content.Context
import android.content.Intent
import app.navigation.IntentProvider
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.feature.eligibilitycomponent.EligibilityComponentActivity

class EligibilityLauncher(
    private val context: Context,
) {

    fun eligibilityFor(
        wallet: Wallet
    ): IntentProvider {
        // The lambda captures context and wallet, and no intent is built until the provider runs
        // it.
        return IntentProvider {
            EligibilityComponentActivity.createIntent(
                context = context,
                wallet = wallet,
            )
        }
    }
}
