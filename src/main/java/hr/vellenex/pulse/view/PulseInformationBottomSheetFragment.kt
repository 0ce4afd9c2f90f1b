/*
 * Shows a bottom sheet whose body is a Compose view rendering the title, description and button
 * label held in a PulseInformationExtra. newInstance stores the extra in the fragment arguments
 * under ARG_EXTRA, and onCreateView reads it back under the same key and throws if it is absent,
 * so the fragment has to be built through newInstance. The composable gets a dismiss callback that
 * cancels the hosting dialog.
 */
package hr.vellenex.pulse.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import coreui.fragment.bottomsheet.BaseBottomSheetFragment
import pulse.view.showPulseInformationSheet
import designsystem.theme.DSTheme

class PulseInformationBottomSheetFragment : BaseBottomSheetFragment(true) {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reading from arguments rather than a field lets the extra be found again when the
        // fragment is recreated, because fragment arguments are kept across recreation.
        val extra = arguments?.getParcelable<PulseInformationExtra>(ARG_EXTRA)
            ?: throw IllegalStateException("extra should not be null")
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is released
            // when the view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DSTheme {
                    // Cancels the hosting dialog, if it is still shown
                    val dismiss: () -> Unit = remember(this@PulseInformationBottomSheetFragment) {
                        { dialog?.cancel() }
                    }
                    showPulseInformationSheet(
                        extra.title,
                        extra.description,
                        extra.buttonLabel,
                        dismiss
                    )
                }

            }
        }

    }

    companion object {
        fun newInstance(pulseInformationExtra: PulseInformationExtra): PulseInformationBottomSheetFragment {
            return PulseInformationBottomSheetFragment().apply {
                // The key must match the one onCreateView looks up, or the view creation throws.
                arguments = bundleOf(ARG_EXTRA to pulseInformationExtra)
            }
        }
    }
}

private const val ARG_EXTRA = "extra_pulse_information"
