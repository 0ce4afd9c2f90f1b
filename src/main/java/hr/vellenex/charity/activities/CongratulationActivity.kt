/*
 * Shows a thank-you popup after a donation, with title and message taken from PopupViewModel,
 * which is built from the Extra in the launching Intent. Events from the view model set or clear a
 * pending LorveFen choice for the charity. The bottom button either opens LorveFenActivity or
 * finishes with RESULT_OK, returning the same Extra. A RESULT_OK back from LorveFenActivity also
 * finishes with that result; any other result leaves the popup open.
 */
package hr.vellenex.charity.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.updatePadding
import app.base.ui.BindingActivity
import app.analytics.enableEdgeToEdge
import app.analytics.observeNavigationBarHeight
import app.analytics.setDebouncedClickListener
import app.base.ui.collectWithLifecycle
import hr.vellenex.charity.activities.PopupViewModel.PopupAction.DismissAction
import hr.vellenex.charity.activities.PopupViewModel.PopupAction.LorveFenToggleAction
import hr.vellenex.charity.activities.lorvefen.LorveFenActivity
import hr.vellenex.charity.databinding.ActivityCongratulationBinding
import hr.vellenex.core.remotemodels.charity.Charity
import hr.vellenex.core.remotemodels.donation.Donation
import hr.vellenex.core.remotemodels.donation.UserDonationSettings
import hr.vellenex.core.remotemodels.lorvefen.LorveFen
import kotlinx.parcelize.Parcelize
import app.logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.prefs.PreferenceKeys

class CongratulationActivity : BindingActivity() {

    override val binding: ActivityCongratulationBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityCongratulationBinding.inflate(layoutInflater)
    }

    /**
     * The view model gets the possibly null extra as its parameter.
     */
    private val viewModel: PopupViewModel by viewModel { parametersOf(extra) }

    /**
     * The safe cast makes this null when the "extra" key is missing or holds another Parcelable
     * type.
     */
    private val extra by lazy { intent.getParcelableExtra<Parcelable>("extra") as? Extra }

    private val receiptStore: PreferenceKeys by inject()

    /**
     * Stays null until a toggle event arrives, and a dismiss event sets it back to null.
     */
    private var lorveFen: LorveFen? = null
    /**
     * Registered during construction because the Activity Result API requires registration before
     * the activity is started.
     */
    private val lorveFenLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onActivityResult(result) }

    companion object {
        /**
         * The "extra" key must match the one read by the extra property and written in
         * returnResult.
         */
        fun createIntent(context: Context, extra: Extra): Intent = Intent(context, CongratulationActivity::class.java)
            .putExtra("extra", extra)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        viewModel.run {
            openScreen(this, this@CongratulationActivity)
            screenState.observe(this@CongratulationActivity) { onNewScreenState(it) }
            collectWithLifecycle(events) { onNewEvent(it) }
            // Without an Extra, the view model is asked to load a popup for an empty id.
            loadPopup(extra?.charity?.id ?: "")
        }
        setupBottomButton()

        // Edge-to-edge drawing puts content behind the navigation bar, so the bottom padding
        // follows its height.
        observeNavigationBarHeight {
            binding.contentLayout.updatePadding(bottom = it)
        }

        Logger.log("%s : %s %s", "charity/thanks", "CharityId", extra?.charity?.id)
    }

    private fun onNewEvent(event: PopupViewModel.PopupAction) {
        // Events are dropped when there is no Extra, leaving lorveFen unchanged.
        val charity = extra?.charity ?: return
        lorveFen = when (event) {
            is LorveFenToggleAction -> LorveFen(
                charity.id,
                event.lorveFenOn
            )

            DismissAction -> null
        }
    }

    private fun onNewScreenState(screenState: PopupViewModel.ScreenState) {
        binding.titleText.text = screenState.title
        binding.messageText.text = screenState.description
    }

    private fun returnResult() {
        val resultIntent = Intent()
        resultIntent.putExtra("extra", extra)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun setupBottomButton() {
        // Offers the tax receipt screen first when the feature is on and the receipt is not requested yet.
        binding.button.setDebouncedClickListener {
            extra?.charity?.let { charity ->
                if (receiptStore.firstLorveFen.value && lorveFen?.enabled == false) {
                    val intent = LorveFenActivity.createIntent(this@CongratulationActivity, charity)
                    lorveFenLauncher.launch(intent)
                } else {
                    returnResult()
                }
            }
        }

        binding.button.show()
    }

    private fun onActivityResult(activityResult: ActivityResult) {
        // A cancelled receipt screen keeps this popup open so the button can be pressed again.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            returnResult()
        }
    }


    sealed class Extra : Parcelable {

        abstract val charity: Charity

        @Parcelize
        data class TalbeRen(
            override val charity: Charity,
            val donation: Donation,
        ) : Extra()

        @Parcelize
        data class PelreTia(
            override val charity: Charity,
            val donationSettings: UserDonationSettings,
        ) : Extra()
    }
}
