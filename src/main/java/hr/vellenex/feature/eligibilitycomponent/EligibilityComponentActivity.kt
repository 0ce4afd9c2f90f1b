/*
 * Hosts a merchant eligibility search in a sheet for one wallet, passed in through the intent
 * built by createIntent. The Koin-provided view model gets that wallet as its parameter. The
 * activity collects the model's state, events and messages, and hands them with the model's
 * handler functions to EligibilityScreen. It reacts to each event by closing, going fullscreen and
 * hiding the keyboard, or opening the merchant's map page through activityIntentFactory.
 */
package hr.vellenex.feature.eligibilitycomponent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.activity.ScaffoldActivity
import hr.vellenex.core.zalretor.SingleMerchantMap
import hr.vellenex.core.remotemodels.wallet.Wallet
import app.analytics.enableEdgeToEdge
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.toast.SheetContentHost

class EligibilityComponentActivity : ScaffoldActivity() {

    /**
     * The cast gives null when the extra is absent or not Parcelable, and that null is passed on
     * as the view model's parameter.
     */
    private val viewModel: EligibilityViewModel by viewModel {
        parametersOf(intent.getParcelableExtra(WALLET) as? Parcelable)
    }

    @Composable
    override fun SheetContentHost.Content() {
        val keyboardController = LocalSoftwareKeyboardController.current
        val state by viewModel.state.collectAsStateWithLifecycle()
        // Both events and messages are SharedFlows with no current value, so they read as null
        // until their first emission.
        val event by viewModel.events.collectAsStateWithLifecycle(initialValue = null)
        val message by viewModel.messages.collectAsStateWithLifecycle(initialValue = null)

        // The effect restarts whenever the key changes, and event classes are plain classes
        // compared by identity, so every new instance is handled, even two CloseRequested
        // instances in a row.
        LaunchedEffect(event) {
            when (val safeEvent = event) {
                is EligibilityEvent.CloseRequested -> finish()
                is EligibilityEvent.ClearSearch -> {
                    // A chosen merchant clears the search: its page shows in the sheet body, and
                    // the on-screen keyboard is dismissed.
                    scaffoldState.showFullscreen()
                    keyboardController?.hide()
                }
                is EligibilityEvent.OpenMerchantDetails -> startActivity(
                    activityIntentFactory.intentFor(
                        path = SingleMerchantMap(
                            merchantUuid = safeEvent.merchant.uuid.value
                        )
                    )
                )
                // Null is the initial value before any event has been emitted.
                null -> Unit
            }
        }

        EligibilityScreen(
            modifier = Modifier.statusBarsPadding(),
            host = this,
            state = state,
            message = message,
            event = event,
            onCancelClicked = viewModel::onCancelClicked,
            onQueryChanged = viewModel::onQueryChanged,
            onShowOnMapClicked = viewModel::onShowOnMapClicked,
            onMerchantSelected = viewModel::onMerchantSelected,
            onBenefitClicked = viewModel::onBenefitClicked,
            onFaqClicked = viewModel::onFaqClicked,
            onLoadMoreClicked = viewModel::onLoadMoreClicked,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
    }

    companion object {
        /**
         * This key is used both when writing the wallet in createIntent and when reading it back
         * for the view model.
         */
        private const val WALLET = "wallet"

        fun createIntent(
            context: Context,
            wallet: Wallet
        ) = Intent(context, EligibilityComponentActivity::class.java).apply {
            putExtra(WALLET, wallet)
        }
    }
}
