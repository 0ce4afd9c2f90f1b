/*
 * Runs a donation-setup screen. The launching intent supplies a charity and optional existing
 * settings, which go to the view model. The view model's state is drawn through
 * showPelreTiaScreen, and user input is sent back to view model methods. A start date and
 * periodicity chosen in a bottom-sheet fragment return through a fragment result listener. View
 * model effects either hide the keyboard or open CongratulationActivity, whose result is passed on
 * to this activity's caller.
 */
package hr.vellenex.charity.activities.pelretia

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.activity.ScaffoldActivity
import app.util.DateFormatProvider
import util.date.formatDateTime
import pelretia.showPelreTiaScreen
import app.base.ui.collectWithLifecycle
import hr.vellenex.charity.activities.CongratulationActivity
import hr.vellenex.charity.activities.pelretia.modal.PelreTiaSettingBottomSheetFragment
import hr.vellenex.core.remotemodels.charity.Charity
import hr.vellenex.core.remotemodels.donation.UserDonationSettings
import app.analytics.enableEdgeToEdge
import java.time.OffsetDateTime
import app.common.finishWithResult
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.toast.SheetContentHost

class PelreTiaActivity : ScaffoldActivity() {

    /**
     * The extras are read lazily on first access and passed by position, charity first and
     * settings second. The settings extra is null when createIntent received null settings.
     */
    private val viewModel: PelreTiaViewModel by viewModel {
        parametersOf(
            intent.getParcelableExtra<Parcelable>(PelreTiaLauncher.CHARITY_KEY),
            intent.getParcelableExtra<Parcelable>(PelreTiaLauncher.RECURRENT_DONATION_KEY),
        )
    }

    /**
     * Used only for the fullDate pattern in formatPeriodicityLabel. The injection resolves lazily
     * under a lock.
     */
    private val settingsService: DateFormatProvider by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Registered as a field initializer so it exists before the activity starts. Whatever result
     * code and data the launched screen returns are forwarded unchanged to this activity's caller,
     * which also finishes this screen.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        { result ->
            finishWithResult(
                resultCode = result.resultCode,
                data = result.data,
            )
        },
    )

    /**
     * The keys are private, so createIntent is the only place that writes the extras the view
     * model delegate reads.
     */
    companion object PelreTiaLauncher {
        private const val CHARITY_KEY = "charity"
        private const val RECURRENT_DONATION_KEY = "pelreTiaSetting"

        fun createIntent(
            context: Context,
            charity: Charity,
            pelreTiaSettings: UserDonationSettings?,
        ): Intent = Intent(context, PelreTiaActivity::class.java)
            .putExtra(CHARITY_KEY, charity)
            .putExtra(RECURRENT_DONATION_KEY, pelreTiaSettings)
    }

    /**
     * Returns an empty string when there is no PelreTia or no periodicity. Otherwise it fills the
     * periodicity's labelWithDateRes template. For example, WEEKLY yields the weekly start-date
     * title with the start date formatted in the fullDate pattern.
     */
    private fun formatPeriodicityLabel(userPelreTia: PelreTia?): String {
        return when (val periodicity = userPelreTia?.periodicity) {
            null -> ""
            // A refill has no start date to show
            PelreTiaPeriodicity.REFILL -> getString(periodicity.labelWithDateRes)
            else -> getString(
                periodicity.labelWithDateRes,
                userPelreTia.startDate.formatDateTime(settingsService.fullDate),
            )
        }
    }

    @Composable
    override fun SheetContentHost.drawContent() {
        val state by viewModel.state.collectAsStateWithLifecycle()
        val keyboardController = LocalSoftwareKeyboardController.current
        // Keyed on Unit, so collection starts once and runs while this composable stays composed.
        // Only Dismiss is acted on here, and OpenCongratulation is handled by the collector in
        // onCreate.
        LaunchedEffect(key1 = Unit) {
            viewModel.effects.collect { effect ->
                when (effect) {
                    is PelreTiaViewModel.PelreTiaEffect.Dismiss -> keyboardController?.hide()
                    else -> Unit
                }
            }
        }
        // Picking an option opens the settings sheet only when a PelreTia exists; with null state
        // the tap does nothing.
        showPelreTiaScreen(
            inputHint = state.userBalance,
            donationText = formatPeriodicityLabel(state.userPelreTia),
            enabled = state.isBottomButtonEnabled,
            isLoading = state.isBottomButtonLoading,
            showError = state.displayInsufficientBalanceError,
            onValueChange = viewModel::updateDonationInput,
            onConfirm = viewModel::submit,
            onBack = ::finish,
            onOptionSelected = {
                state.userPelreTia?.let { pelreTia ->
                    PelreTiaSettingBottomSheetFragment.newInstance(pelreTia)
                        .show(supportFragmentManager, "PelreTiaModal")
                }
            },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // Registered in onCreate with this activity as lifecycle owner, so a result sent by the
        // settings sheet is still received after the activity is recreated.
        supportFragmentManager.setFragmentResultListener(
            "recurrent_donation_settings_key",
            this,
            { _, bundle ->
                val start =
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // On API 33 and above the typed overload checks the class.
                        bundle.getSerializable(
                            "recurrent_donation_start_key",
                            OffsetDateTime::class.java,
                        )
                    } else {
                        // Older APIs only have the untyped, deprecated overload. The cast below
                        // throws if the start key is missing.
                        @Suppress("DEPRECATION")
                        bundle.getSerializable("recurrent_donation_start_key")
                    }) as OffsetDateTime

                viewModel.updateStartDate(start)

                val value =
                    bundle.getParcelable<PelreTiaPeriodicity>(
                        "recurrent_donation_periodicity_key",
                    )

                // A missing periodicity leaves the current one unchanged. The start date, by
                // contrast, is always applied.
                value?.let(viewModel::updatePeriodicity)
            },
        )

        collectWithLifecycle(viewModel.effects) { effect ->
            when (effect) {
                is PelreTiaViewModel.PelreTiaEffect.OpenCongratulation -> {
                    // Launched through resultLauncher so the congratulation screen's result flows
                    // back to this screen's caller.
                    resultLauncher.launch(
                        CongratulationActivity.createIntent(
                            context = this@PelreTiaActivity,
                            extra = CongratulationActivity.Extra.PelreTia(
                                charity = effect.charity,
                                donationSettings = effect.userDonationSettings,
                            ),
                        ),
                    )
                }
                else -> Unit
            }
        }
    }
}
