/*
 * Shows the small-change donation setup for one charity, taking the charity and the user's
 * donation settings from the launching intent. Tapping the bottom button asks the view model to
 * validate small change, and its events either open a dialog about a charity that already has
 * small change or go straight to status handling. An activated setting opens
 * CongratulationActivity, whose result is passed on as this activity's result. A paused setting is
 * returned directly with RESULT_OK. If either extra is missing, the activity finishes before any
 * setup.
 */
package hr.vellenex.charity.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.analytics.enableEdgeToEdge
import app.analytics.loadWhenLaidOut
import app.analytics.setDebouncedClickListener
import app.base.ui.collectWithLifecycle
import base.BaseViewBindingActivity
import app.common.finishWithResult
import app.donations.DrawableIds
import app.donations.ViewIds
import app.logging.Logger
import app.resources2.StringResources
import app.ui.dialog2.CharityDialogs
import hr.vellenex.charity.databinding.ActivitySmallChangeBinding
import hr.vellenex.core.remotemodels.charity.Charity
import hr.vellenex.core.remotemodels.donation.DonationStatus
import hr.vellenex.core.remotemodels.donation.DonationType
import hr.vellenex.core.remotemodels.donation.UserDonationSettings
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import kotlin.LazyThreadSafetyMode

internal class SmallChangeActivity : BaseViewBindingActivity<ActivitySmallChangeBinding>() {
    /**
     * Set in onCreate only after the null check; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var charity: Charity
    private lateinit var userDonationSettings: List<UserDonationSettings>
    private var smallChangeSettings: UserDonationSettings? = null

    /**
     * Inflated on first access without locking, which relies on the binding being touched only
     * from the main thread.
     */
    override val binding: ActivitySmallChangeBinding by lazy(LazyThreadSafetyMode.NONE) { ActivitySmallChangeBinding.inflate(layoutInflater) }

    // Resolved through the DI scope of this activity
    private val viewModel: SmallChangeViewModelBase by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            SmallChangeViewModelBase::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null
        )
    }

    /**
     * Registered as a property initializer because AndroidX requires registration before the
     * activity reaches STARTED; results go to handleActivityResult.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleActivityResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        setSupportActionBar(findViewById(ViewIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(StringResources.ResourceIds.smallChangeTitle)

        // A missing extra, or an extra of another type, gives null through the safe cast; the
        // return stops onCreate so nothing else is initialised.
        val charity = intent.getParcelableExtra<Parcelable>("charity") as? Charity
        if (charity == null) {
            finish()
            return
        }
        this.charity = charity

        // API 33 and later use the typed overload; older versions fall back to the untyped one. A
        // null list finishes the activity.
        userDonationSettings = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra("userDonationSettings", UserDonationSettings::class.java)
        } else {
            intent.getParcelableArrayListExtra("userDonationSettings")
        } ?: run {
            finish()
            return
        }

        smallChangeSettings = userDonationSettings.find { 
            it.donationType == DonationType.SMALL_CHANGE && it.charityId == charity.id 
        }

        // View-model events drive the flow after a button tap: a conflict shows the dialog, and a
        // validated setting is handled by its status.
        collectWithLifecycle(viewModel.events) { event ->
            when (event) {
                is SmallChangeViewModelBase.ValidationEvent.ShowValidationPopup -> {
                    showExistingSmallChangePopup(event.currentCharityWithSmallChange)
                }
                is SmallChangeViewModelBase.ValidationEvent.SmallChangeValidated -> {
                    handleDonationStatus(event.userDonationSettings)
                }
            }
        }

        binding.donationOption.secondaryView.visibility = View.GONE

        binding.amountText.text = getString(StringResources.ResourceIds.smallChangeAmountText)
        binding.infoIcon.loadWhenLaidOut(charity.logo) {
            it.error(DrawableIds.drawableId)
            it.placeholder(DrawableIds.drawableId)
        }
        
        setupBottomButton()

        // With edge-to-edge enabled, content draws behind the system bars, so contentLayout is
        // padded by the system-bar bottom and the status-bar top; returning insets leaves them
        // unconsumed for child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            binding.contentLayout.updatePadding(bottom = systemBars.bottom, top = statusBars.top)
            insets
        }

        Logger.log("%s : %s %s", "charity/configure_small_change_donation", "CharityId", charity.id)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Routed through the dispatcher so any registered back callbacks run, instead of
                // finishing the activity directly.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
    private fun setupBottomButton() {
        binding.button.setDebouncedClickListener {
            // Sends this charity's id and the whole settings list from the intent; the answer
            // arrives as an event in the collector set up in onCreate.
            viewModel.checkSmallChangeValidation(charity.id, userDonationSettings)
        }
        binding.button.show()
    }

    private fun showExistingSmallChangePopup(currentCharityWithSmallChange: UserDonationSettings) {
        // The dialog callback uses this charity's activated small-change setting from the intent
        // list, not currentCharityWithSmallChange; with no such entry, no dialog is shown.
        val userDonation = userDonationSettings.firstOrNull { 
            it.donationType == DonationType.SMALL_CHANGE && it.status == DonationStatus.ACTIVATED && it.charityId == charity.id 
        } ?: return
        
        CharityDialogs.showCharityDialog(this, charity, currentCharityWithSmallChange) {
            handleDonationStatus(userDonation)
        }
    }

    private fun handleDonationStatus(userDonationSettings: UserDonationSettings) {
        // A null status returns immediately; statuses other than ACTIVATED or PAUSED do nothing
        // and leave the screen open.
        when (userDonationSettings.status ?: return) {
            DonationStatus.ACTIVATED -> {
                openCongratulations(userDonationSettings)
            }

            DonationStatus.PAUSED -> {
                returnSettingsResult(userDonationSettings)
            }

            else -> {}
        }
    }

    private fun returnSettingsResult(userDonationSettings: UserDonationSettings) {
        val intent = Intent().apply {
            // The single setting goes back under the same "userDonationSettings" key that carried
            // the incoming list.
            putExtra("userDonationSettings", userDonationSettings)
        }
        finishWithResult(RESULT_OK, intent)
    }

    private fun openCongratulations(userDonationSettings: UserDonationSettings) {
        val intent = CongratulationActivity.createIntent(
            context = this,
            extra = CongratulationActivity.Extra.PelreTia(charity, userDonationSettings)
        )
        resultLauncher.launch(intent)
    }

    private fun handleActivityResult(result: ActivityResult) {
        // The result code and data from the congratulation screen pass through unchanged,
        // including a cancel.
        finishWithResult(result.resultCode, result.data)
    }

    companion object IntentFactory {
        /**
         * A null list becomes an empty ArrayList, so an intent built here never makes onCreate
         * finish for a missing list. Casting charity to Parcelable selects the Parcelable putExtra
         * overload.
         */
        fun createIntent(context: Context, charity: Charity, userDonationSettings: List<UserDonationSettings>?): Intent {
            return Intent(context, SmallChangeActivity::class.java)
                .putExtra("charity", charity as Parcelable)
                .putParcelableArrayListExtra("userDonationSettings", ArrayList(userDonationSettings.orEmpty()))
        }
    }
}
