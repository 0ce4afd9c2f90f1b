/*
 * Shows the welcome modal as a bottom sheet rendered with Compose. newInstance stores the
 * show_ctas flag in the fragment arguments, and onCreateView reads it back to decide whether the
 * modal shows its buttons. The discover button reports back to the host through the fragment
 * result API.
 */
package hr.vellenex.main.activities.main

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
import app.common.isTrue
import app.onboarding4.WelcomeModal
import coreui.fragment.bottomsheet.BaseBottomSheetFragment
import designsystem.theme.DSTheme.setThemedContent

class WelcomeBottomSheetFragment : BaseBottomSheetFragment() {

    private val screenName = "welcome_onboarding"

    override fun getMessage() = screenName

    companion object {
        /**
         * Creating the fragment through newInstance is what puts show_ctas into arguments. The
         * platform restores fragment arguments after recreation, so the flag survives it.
         */
        fun newInstance(showCTAs: Boolean) = WelcomeBottomSheetFragment().apply {
            arguments = bundleOf(
                "show_ctas" to showCTAs
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(inflater.context).apply {
        // Ties disposal of the composition to the view tree lifecycle, so it is torn down with the
        // fragment's view rather than left running after onDestroyView.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setThemedContent(this) {
            val showCTAs = arguments?.getBoolean("show_ctas").isTrue
            // Only the discover button (the onboarding tour) posts a result, under key
            // "WelcomeBottomSheetFragment" with needs_on_boarding true, before it dismisses. The
            // later button only dismisses, so listeners get no result for it.
            WelcomeModal(
                showButtons = showCTAs,
                onDiscoverClicked = {
                    setFragmentResult(
                        "WelcomeBottomSheetFragment", bundleOf(
                            "needs_on_boarding" to true
                        )
                    )
                    dismiss()
                },
                onLaterClicked = ::dismiss,
                modifier = Modifier.navigationBarsPadding()
            )
        }
    }
}
