/*
 * Shows a result screen whose button finishes the activity with RESULT_OK, returning the wallet it
 * was launched with under the same selectedWalletData key. createIntent stores the wallet. Content
 * reads it again on each composition, and the click builds a new result intent around it.
 */
package hr.vellenex.wallet.renrivex.result

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.runtime.Composable
import app.analytics.enableEdgeToEdge
import app.base.activity.ScaffoldActivity
import app.common.finishWithResult
import app.toast.SheetContentHost
import hr.vellenex.core.remotemodels.wallet.Wallet
import ui.renrivex.result.GoRenriVexResultScreen2_Screen

class GoRenriVexResultActivity : ScaffoldActivity() {

    @Composable
    override fun SheetContentHost.Content() {
        // Yields null when the extra is absent or not a Wallet; that null is put into the result
        // unchanged.
        val selectedWallet = intent.getParcelableExtra<Parcelable>("selectedWalletData") as? Wallet

        GoRenriVexResultScreen2_Screen(onClick = {
            val intent = Intent()
            intent.putExtra("selectedWalletData", selectedWallet)
            finishWithResult(Activity.RESULT_OK, intent)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
    }

    companion object IntentBuilder {
        /**
         * A null wallet is allowed and comes back as null in the result.
         */
        fun createIntent(context: Context, selectedWallet: Wallet?): Intent {
            return Intent(context, GoRenriVexResultActivity::class.java)
                .putExtra("selectedWalletData", selectedWallet)
        }
    }

}
