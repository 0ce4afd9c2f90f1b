/*
 * Hosts the explanation screen. It injects its view model with the extra from the launching intent
 * and shows a validation button wired to that view model. When the view model emits a navigation
 * event, it starts the change-wallet screen for a result. When that screen returns, this activity
 * finishes with the same result code, passing the outcome back to its own caller.
 */
package hr.vellenex.wallet.renrivex.explanation

import app.common.finishWithResult
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.activity.ScaffoldActivity
import components.ValidationButton
import hr.vellenex.wallet.renrivex.changewallet.GoRenriVexChangeWalletActivity
import hr.vellenex.wallet.renrivex.changewallet.GoRenriVexChangeWalletActivity.GoRenriVexExtra
import app.analytics.enableEdgeToEdge
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.toast.SheetContentHost

class GoRenriVexExplanationActivity : ScaffoldActivity() {
    
    /**
     * inject is lazy, so the intent extra is read on first use of viewModel, during composition.
     */
    private val viewModel: ExplanationViewModel by inject {
        parametersOf(intent.getParcelableExtra<Parcelable>(EXTRA))
    }
    
    /**
     * Registered as a field initializer so it exists before the activity starts, as the result API
     * requires.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onActivityResultReceived
    )
    
    private fun onActivityResultReceived(result: ActivityResult) {
        finishWithResult(result.resultCode)
    }
    
    @Composable
    override fun SheetContentHost.Content() {
        // Starts at null. NavigateToChangeWallet is a plain class compared by identity, so each
        // emitted event is a new key and relaunches the effect below.
        val event = viewModel.events.collectAsStateWithLifecycle(null).value

        LaunchedEffect(event) {
            when (event) {
                is ExplanationViewModel.ExplanationEvent.NavigateToChangeWallet -> {
                    val intent = GoRenriVexChangeWalletActivity.createIntent(
                        context = this@GoRenriVexExplanationActivity,
                        extra = event.extra
                    )
                    resultLauncher.launch(intent)
                }

                // The initial null value triggers no navigation.
                null -> Unit
            }
        }
        
        ValidationButton(viewModel::onValidationButtonClicked)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
    }
    
    companion object {
        private const val EXTRA = "EXTRA"
        
        fun createIntent(
            context: Context,
            extra: GoRenriVexExtra,
        ) = Intent(context, GoRenriVexExplanationActivity::class.java).apply {
            // Stored under the same key the view model injection reads back with
            // getParcelableExtra.
            putExtra(EXTRA, extra)
        }
    }
}
