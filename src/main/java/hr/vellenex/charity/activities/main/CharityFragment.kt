/*
 * Shows the charity list in Compose from the view model's screenState and sends back presses and
 * charity taps out of the screen. A Boolean argument set in create controls whether the back
 * button shows. A tap opens the details activity with either the full Charity or only its id.
 * onViewCreated passes the view model to openScreen.
 */
package hr.vellenex.charity.activities.main

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.os.bundleOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import hr.vellenex.charity.activities.CharityDetailsActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.base.activity.ScaffoldFragment
import app.toast.SheetContentHost
import app.toast.ToastSheetState

class CharityFragment : ScaffoldFragment() {

    private val viewModel: CharityViewModel by viewModel()

    companion object {

        private const val WITH_BACK_BUTTON_ARG = "WITH_BACK_BUTTON_ARG"

        fun create(withBackButton: Boolean = false): CharityFragment {
            val fragment = CharityFragment()
            // The flag is false by default here, and also when the arguments are missing, so only
            // callers that pass true get a back button.
            fragment.arguments = bundleOf(WITH_BACK_BUTTON_ARG to withBackButton)
            return fragment
        }
    }

    override val screenName = "donation_home"

    @Composable
    override fun SheetContentHost.drawContent(scaffoldState: ToastSheetState) {
        // Collection follows the lifecycle, so the screen stops getting updates while the fragment
        // is below STARTED.
        val state = viewModel.screenState.collectAsStateWithLifecycle()
        CharitiesScreen(
            charities = state.value.charities,
            cents = state.value.userTotalDonation,
            showBackButton = arguments?.getBoolean(WITH_BACK_BUTTON_ARG) ?: false,
            onBackPressed = {
                activity?.onBackPressedDispatcher?.onBackPressed()
            },
            onCharityClick = {
                val charity = viewModel.findCharity(charityId = it.id)
                if (charity != null) {
                    startActivity(CharityDetailsActivity.charityIntent(requireContext(), charity = charity))
                } else {
                    startActivity(CharityDetailsActivity.charityIdIntent(requireContext(), charityId = it.id))
                }
            },
            modifier = Modifier.padding(paddingValues = scaffoldPaddingValues()),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        openScreen(viewModel, this)
    }
}
