/*
 * Shows the options screen for one currency wallet inside a sheet-based scaffold. createIntent
 * stores a parcelable extra under the "EXTRA" key, and the Koin-provided view model reads that
 * same key back as its parameter. drawContent collects the view model's state and one-shot events,
 * draws the options screen from that state, and places top-up onboarding in the sheet body. Events
 * either switch the sheet to fullscreen or show a snackbar, while the onboarding's validate and
 * cancel callbacks hide the sheet.
 */
package hr.vellenex.wallet.main.singlecurrencywallet.options

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.enableEdgeToEdge
import app.base.activity.ScaffoldActivity
import lorrilix.CurrencyWalletTopupOnboarding
import hr.vellenex.core.remotemodels.wallet.Wallet
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.profile.SnackbarData
import app.toast.SheetContentHost

class SingleCurrencyWalletOptionsActivity : ScaffoldActivity() {

    /**
     * Resolved lazily on first use. Its parameter is whatever parcelable sits under "EXTRA", so
     * the key must match createIntent, and a missing extra passes null.
     */
    private val viewModel: BaseWalletOptionsViewModel by viewModel {
        parametersOf(
            intent.getParcelableExtra<Parcelable>("EXTRA")
        )
    }

    data class SingleCurrencyWalletOptionsExtra(
        val wallet: Wallet,
        val enableTopUp: Boolean = false
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes the wallet first, then the flag as 1 or 0, and createFromParcel must read them
         * back in this same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(wallet, flags)
            parcel.writeInt(if (enableTopUp) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<SingleCurrencyWalletOptionsExtra> {
            /**
             * Reads back in write order. A null wallet makes the !! throw, and any nonzero int
             * yields true.
             */
            override fun createFromParcel(parcel: Parcel): SingleCurrencyWalletOptionsExtra {
                return SingleCurrencyWalletOptionsExtra(
                    parcel.readParcelable(SingleCurrencyWalletOptionsExtra::class.java.classLoader)!!,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<SingleCurrencyWalletOptionsExtra?> {
                return arrayOfNulls(size)
            }
        }
    }

    @Composable
    override fun SheetContentHost.drawContent() {
        // Starts at null, so the LaunchedEffect below first runs with no event and falls to the
        // else branch.
        val events by viewModel.events.collectAsStateWithLifecycle(initialValue = null)
        val state by viewModel.state.collectAsStateWithLifecycle()

        setBodyContent {
            CurrencyWalletTopupOnboarding(
                onValidate = {
                    this@SingleCurrencyWalletOptionsActivity.scaffoldState.hideSheet()
                    this@SingleCurrencyWalletOptionsActivity.showSnackbar(
                        SnackbarData(message = "Feature still work in progress")
                    )
                }, onCancel = {
                    this@SingleCurrencyWalletOptionsActivity.scaffoldState.hideSheet()
                })
        }

        // Keyed on events, so it restarts only when the event value changes, and an event equal to
        // the previous one does not retrigger it.
        LaunchedEffect(events) {
            when (events) {
                // The top-up onboarding is drawn in the sheet body.
                is BaseWalletOptionsViewModel.ScreenEvent.TopUpTurnOnEvent -> { scaffoldState.dismiss(); scaffoldState.showFullscreen() }
                is BaseWalletOptionsViewModel.ScreenEvent.TopUpTurnOffEvent -> {
                    showSnackbar(
                        SnackbarData(message = "Feature still work in progress")
                    )
                }
                else -> {}
            }
        }
        SingleCurrencyWalletOptionsScreen(state, viewModel::dispatchWalletAction, onBackPressedDispatcher::onBackPressed)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Runs after super.onCreate, and again with the new instance each time the activity is
        // recreated.
        viewModel.bindViewModel(this)
    }

    companion object {
        fun createIntent(context: Context, extra: SingleCurrencyWalletOptionsExtra): Intent {
            return Intent(
                context,
                SingleCurrencyWalletOptionsActivity::class.java
            ).apply {
                putExtra("EXTRA", extra)
            }
        }
    }
}
