/*
 * Bottom sheet that shows edit actions for one charity donation, taking its Charity and
 * UserDonationSettings from the arguments bundle that newInstance fills. onAttach casts the host
 * context to DonationSettingsListener, and the pause toggle reports its changed settings through
 * it. If the host does not implement that interface, the change is dropped. Opening the PelreTia
 * screen and toggling pause are wired only for recurrent donations. The first option only closes
 * the sheet.
 */
package donation.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.analytics.setDebouncedClickListener
import app.analytics.setImeBottomListener
import app.resources2.StringResources
import coreui.fragment.bottomsheet.ViewBindingBottomSheetFragment
import designsystem.theme.Icon2
import hr.vellenex.charity.activities.CharityDetailsActivity
import hr.vellenex.charity.activities.pelretia.PelreTiaActivity
import hr.vellenex.charity.databinding.DialogEditDonationSettingsBinding
import app.logging.Logger
import hr.vellenex.core.remotemodels.charity.Charity
import hr.vellenex.core.remotemodels.donation.DonationStatus
import hr.vellenex.core.remotemodels.donation.DonationType
import hr.vellenex.core.remotemodels.donation.UserDonationSettings

class DonationSettingsDialog : ViewBindingBottomSheetFragment<DialogEditDonationSettingsBinding>() {

    companion object {

        private const val EXTRA_CHARITY = "extra_charity"
        private const val EXTRA_DONATION_SETTINGS = "extra_donation_settings"

        /**
         * Both values go into the arguments bundle, which the fragment framework restores on
         * recreation, so onViewCreated reads them back from there instead of from fields.
         */
        fun newInstance(charity: Charity, userDonationSettings: UserDonationSettings) =
            DonationSettingsDialog().apply {
                arguments = bundleOf(
                    EXTRA_CHARITY to charity,
                    EXTRA_DONATION_SETTINGS to userDonationSettings
                )
            }
    }

    override val bindingClass = DialogEditDonationSettingsBinding::class.java

    /**
     * Null until onAttach, and it stays null when the host does not implement the interface.
     */
    private var listener: DonationSettingsListener? = null

    /**
     * Flips the status on the given object in place and passes that same object to the listener.
     * For example, ACTIVATED becomes PAUSED, while PAUSED or any other status becomes ACTIVATED.
     */
    private fun toggleDonationPause(userDonationSetting: UserDonationSettings) {
        val wasActive = userDonationSetting.status == DonationStatus.ACTIVATED

        userDonationSetting.status = if (wasActive) {
            DonationStatus.PAUSED
        } else {
            DonationStatus.ACTIVATED
        }

        listener?.onDonationSettingsChanged(userDonationSetting)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? DonationSettingsListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a binding the method returns before wiring any clicks or the inset padding.
        val binding = binding ?: return
        val context = context

        // With no context, the paused styling and all option clicks are skipped, but the inset
        // padding below is still applied.
        if (context != null) {
            val charity = arguments?.getParcelable<Charity>(EXTRA_CHARITY)
            val donationSettings =
                arguments?.getParcelable<UserDonationSettings>(EXTRA_DONATION_SETTINGS)

            // A missing settings argument counts as not paused, so the layout keeps its default
            // icon and hint.
            val isPaused = donationSettings?.status == DonationStatus.PAUSED
            if (isPaused) {
                binding.thirdIcon.setImageResource(Icon2.Replay.drawableId)
                binding.hintText.text = context.getString(StringResources.resume_donation)
            }

            binding.firstOptionLayout.setDebouncedClickListener {
                dismiss()
            }

            // When either argument is missing or the type is not RECURRENT, the second and third
            // options get no click listener at all.
            if (charity != null && donationSettings != null &&
                donationSettings.donationType == DonationType.RECURRENT
            ) {
                binding.secondOptionLayout.setDebouncedClickListener {
                    // Inside CharityDetailsActivity the host opens the screen itself; any other
                    // host gets a new intent built from this sheet's charity and settings.
                    when (val activity = activity) {
                        is CharityDetailsActivity -> {
                            activity.openPelreTiaActivity()
                        }
                        else -> {
                            context.startActivity(
                                PelreTiaActivity.createIntent(
                                    context,
                                    charity,
                                    donationSettings
                                )
                            )
                        }
                    }
                    dismiss()
                }

                binding.thirdOptionLayout.setDebouncedClickListener {
                    toggleDonationPause(donationSettings)
                    dismiss()
                }

                // This runs once each time the view is created with the options wired, not on each
                // click.
                Logger.log("%s : %s %s", "charity/edit_pause_donation", "CharityId", charity.id)
            }
        }

        // Pad the root by the bottom inset reported by the listener
        view.setImeBottomListener { bottom ->
            val root = binding.root
            root.setPadding(root.paddingLeft, root.paddingTop, root.paddingRight, bottom)
        }
    }

    interface DonationSettingsListener {
        fun onDonationSettingsChanged(userDonationSettings: UserDonationSettings)
    }
}
