/*
 * Shows a campaign's answer results inside a scaffold sheet, with the hosting activity finishing
 * on close. `newInstance` stores four values in the fragment arguments under string keys. The view
 * model delegate reads back the same keys and hands them to Koin as construction parameters, so
 * the keys on both sides must stay identical. `onViewCreated` passes the view model to
 * `openScreen`, and `Content` composes `showAnswersScreen` from the same view model.
 */
package answers

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import app.base.activity.ScaffoldFragment
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AnswerAudienceFragment : ScaffoldFragment() {

    /**
     * Resolved lazily on first access, so arguments are read then. A missing key gives null for
     * the id or message and false for the flags. Null arguments give null for all four.
     */
    private val viewModel: CampaignResultsViewModel by viewModel {
        parametersOf(
            arguments?.getString("campaign_id_extra"),
            arguments?.getString("admin_message_extra"),
            arguments?.getBoolean("show_audience_extra"),
            arguments?.getBoolean("is_anonymous_extra")
        )
    }

    companion object {
        fun newInstance(
            campaignId: String,
            adminMessage: String,
            showAudience: Boolean,
            isAnonymous: Boolean
        ): AnswerAudienceFragment {
            val fragment = AnswerAudienceFragment()
            val bundle = bundleOf(
                "campaign_id_extra" to campaignId,
                "admin_message_extra" to adminMessage,
                "show_audience_extra" to showAudience,
                "is_anonymous_extra" to isAnonymous
            )

            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This is the first access of `viewModel` here, so the Koin lookup and argument read
        // happen at this point.
        openScreen(viewModel, this)
    }

    @Composable
    override fun SheetContentHost.Content(scaffoldState: ToastSheetState) {
        val activity = requireActivity()
        // Closing finishes the whole activity rather than only removing this fragment.
        showAnswersScreen(
            viewModel,
            onCloseRequest = activity::finish
        )
    }
}
