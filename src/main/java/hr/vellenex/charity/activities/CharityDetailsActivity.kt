/*
 * onCreate gives the view model the Charity from the intent or, when only an id was passed, asks
 * it to load that id. It then collects the charity flow into bindCharity and the event flow into
 * onEvent before starting the refresh and the donation load. The user's donations and donation
 * settings arrive as separate events, and each is cached in a field. The dialogs answer through
 * the two listener interfaces, and the donation-type choice opens one of three screens on the
 * loaded charity.
 */
package hr.vellenex.charity.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.enableEdgeToEdge
import app.analytics.loadWhenLaidOut
import app.analytics.setDebouncedClickListener
import app.base.ui.BindingActivity
import app.base.ui.collectWithLifecycle
import app.donations.DonationsAdapter
import app.util.DateFormatProvider
import donation.dialogs.DonationSettingsDialog
import donation.dialogs.DonationTypeDialog
import hr.vellenex.charity.activities.DonationSettingsViewModel.DonationSettingsEvent
import hr.vellenex.charity.activities.pelretia.PelreTiaActivity
import hr.vellenex.charity.activities.talberen.TalbeRenActivity
import hr.vellenex.charity.databinding.ActivityCharityDetailsBinding
import hr.vellenex.core.remotemodels.charity.Charity
import hr.vellenex.core.remotemodels.donation.Donation
import hr.vellenex.core.remotemodels.donation.DonationType
import hr.vellenex.core.remotemodels.donation.UserDonationSettings
import kotlinx.coroutines.flow.filterNotNull
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One charity: its presentation, the user's donations to it and their recurring setting, and the way to give
 * (one-off, recurring or small change) through the donation-type choice.
 */
class CharityDetailsActivity : BindingActivity(), DonationTypeDialog.DonationTypeListener,
    DonationSettingsDialog.DonationSettingsListener {

    override val binding: ActivityCharityDetailsBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityCharityDetailsBinding.inflate(layoutInflater)
    }

    private val viewModel: DonationSettingsViewModel by viewModel()

    private val dateFormatProvider: DateFormatProvider by inject()

    /**
     * The id extra is used first, otherwise the id of the Charity extra; one of the two must be
     * present, because a missing Charity extra makes the cast fail.
     */
    private val charityId: String by lazy {
        intent.getStringExtra(EXTRA_CHARITY_ID) ?: (intent.getParcelableExtra<Parcelable>(EXTRA_CHARITY) as Charity).id
    }

    /**
     * This field holds every settings entry from the last AllUserDonationSettingsRequestSuccess
     * event, and recurrentSettings picks this charity's recurring entry from it.
     */
    private var userDonationSettings: List<UserDonationSettings> = emptyList()

    /** The user's donations to this charity, kept for the list that each arrival of the charity sets up. */
    private var donations: List<Donation> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        openScreen(viewModel, this)

        val charity = intent.getParcelableExtra<Parcelable>(EXTRA_CHARITY) as? Charity
        if (charity != null) viewModel.updateCharity(charity) else viewModel.loadCharity(charityId)

        // filterNotNull skips the charity flow's null until a charity has been set.
        collectWithLifecycle(viewModel.charity.filterNotNull()) { bindCharity(it) }
        collectWithLifecycle(viewModel.events) { onEvent(it) }

        binding.backButton.setDebouncedClickListener { finish() }
        binding.donateButton.onClick = {
            DonationTypeDialog.newInstance().show(supportFragmentManager, DonationTypeDialog::class.java.simpleName)
        }
        // The settings dialog opens only when the charity has arrived and a recurring setting
        // exists; otherwise the tap does nothing.
        binding.recurringLayout.setDebouncedClickListener {
            val charityShown = viewModel.charity.value
            val recurrent = recurrentSettings()
            if (charityShown != null && recurrent != null) {
                DonationSettingsDialog.newInstance(charityShown, recurrent)
                    .show(supportFragmentManager, DonationSettingsDialog::class.java.simpleName)
            }
        }

        viewModel.refresh()
        viewModel.loadUserDonations(charityId)
    }

    private fun bindCharity(charity: Charity) {
        binding.titleText.text = charity.name
        binding.organizationName.text = charity.name
        binding.descriptionText.text = charity.description
        binding.amountText.text = charity.userTotalDonation?.format()
        binding.coverImage.loadWhenLaidOut(charity.banner)
        binding.logoImage.loadWhenLaidOut(charity.logo)
        binding.donationList.layoutManager = LinearLayoutManager(this)
        // A new adapter is built each time a charity arrives, seeded with the cached donations so
        // that a later charity update keeps the list.
        binding.donationList.adapter = DonationsAdapter(this, charity, dateFormatProvider).apply { addDonations(donations) }
    }

    private fun onEvent(event: DonationSettingsEvent) {
        when (event) {
            is DonationSettingsEvent.AllUserDonationSettingsRequestSuccess -> {
                userDonationSettings = event.userDonationSettings
                val recurrent = recurrentSettings()
                // The recurring row is shown only while this charity has a recurring setting.
                binding.recurringLayout.isVisible = recurrent != null
                binding.recurringText.text = recurrent?.donationAmount?.format()
            }
            is DonationSettingsEvent.UserDonationsRequestSuccess -> {
                // The donations are cached for future adapters and also passed to the current
                // adapter, if bindCharity has already set one.
                donations = event.donations
                (binding.donationList.adapter as? DonationsAdapter)?.addDonations(event.donations)
            }
            else -> Unit
        }
    }

    /**
     * The first entry that is both recurring and for this charity is used; entries of other types
     * or charities are ignored.
     */
    private fun recurrentSettings(): UserDonationSettings? = userDonationSettings.firstOrNull {
        it.donationType == DonationType.RECURRENT && it.charityId == charityId
    }

    override fun onDonationTypeSelected(donationType: DonationType) {
        // A choice made before the charity has loaded is dropped.
        val charity = viewModel.charity.value ?: return
        when (donationType) {
            DonationType.SINGLE -> startActivity(TalbeRenActivity.createIntent(this, charity))
            DonationType.RECURRENT -> openPelreTiaActivity()
            // The small-change screen receives the whole settings list, not only this charity's
            // entries.
            DonationType.SMALL_CHANGE ->
                startActivity(SmallChangeActivity.createIntent(this, charity, userDonationSettings))
        }
    }

    override fun onDonationSettingsChanged(userDonationSettings: UserDonationSettings) {
        // Every change reported by the settings dialog is handed to pauseSmallChange.
        viewModel.pauseSmallChange(userDonationSettings)
    }

    /** Opens the recurring donation screen on this charity, with its current recurring setting if any. */
    fun openPelreTiaActivity() {
        val charity = viewModel.charity.value ?: return
        startActivity(PelreTiaActivity.createIntent(this, charity, recurrentSettings()))
    }

    companion object {
        private const val EXTRA_CHARITY = "extra_charity"
        private const val EXTRA_CHARITY_ID = "extra_charity_id"

        /**
         * The cast selects the Parcelable overload of putExtra.
         */
        fun charityIntent(context: Context, charity: Charity): Intent =
            Intent(context, CharityDetailsActivity::class.java).putExtra(EXTRA_CHARITY, charity as Parcelable)

        fun charityIdIntent(context: Context, charityId: String): Intent =
            Intent(context, CharityDetailsActivity::class.java).putExtra(EXTRA_CHARITY_ID, charityId)

        fun createIntent(context: Context, charityId: String): Intent = charityIdIntent(context, charityId)
    }
}
