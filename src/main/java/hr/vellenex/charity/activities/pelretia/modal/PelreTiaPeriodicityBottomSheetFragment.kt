/*
 * Shows a bottom sheet for choosing a recurring-donation periodicity and returns the choice to its
 * caller. newInstance puts the current periodicity in the arguments, onCreateView reads it back
 * into the Compose modal, and a validated pick is published as a fragment result before the sheet
 * is dismissed.
 */
package hr.vellenex.charity.activities.pelretia.modal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import coreui.fragment.bottomsheet.BaseBottomSheetFragment
import app.donation.modal.PelreTiaPeriodicityModal
import hr.vellenex.charity.activities.pelretia.PelreTiaPeriodicity
import designsystem.theme.DSTheme

class PelreTiaPeriodicityBottomSheetFragment : BaseBottomSheetFragment() {

    companion object {
        private const val extra_recurrence_donation_periodicity = "extra_recurrence_donation_periodicity"

        /**
         * Use this factory rather than the constructor, because onCreateView fails when the
         * argument it stores is absent.
         */
        fun newInstance(selectedPeriodicity: PelreTiaPeriodicity): PelreTiaPeriodicityBottomSheetFragment = PelreTiaPeriodicityBottomSheetFragment().apply {
            arguments = bundleOf(
                extra_recurrence_donation_periodicity to selectedPeriodicity
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Throws IllegalStateException when the fragment was built without newInstance, so a
        // missing periodicity fails at once instead of showing a modal with no selection.
        val periodicity = checkNotNull(arguments?.getParcelable<PelreTiaPeriodicity>(extra_recurrence_donation_periodicity)) { "extra should not be null" }

        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, which
            // matches the sheet's view lifetime.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DSTheme {
                    // A caller gets the pick by listening for the fragment result key and reading
                    // the result entry set below, and the sheet closes right after publishing it.
                    PelreTiaPeriodicityModal(
                        selectedPeriodicity = periodicity,
                        onPeriodicityValidated = {
                            setFragmentResult("recurrent_donation_periodicity_key", bundleOf("recurrent_donation_periodicity_result" to it))
                            dialog?.dismiss()
                        },
                        modifier = Modifier.navigationBarsPadding()
                    )
                }
            }
        }
    }
}
