/*
 * Draws the profile screen from the view model's state and sends menu clicks to the right place.
 * The view model watches this fragment's lifecycle from the moment the view is created. The
 * content collects the state flow with lifecycle awareness and draws nothing until the state is
 * Loaded. A feature click starts an Intent that the Navigator builds from the descriptor's route.
 * A logout click signs out through AuthService.
 */
package hr.vellenex.profile

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.activity.ScaffoldFragment
import app.common.AppIntents
import app.navigation.Navigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.wallet3.AuthService
import app.wallet3.LogoutReason
import app.toast.SheetContentHost
import app.toast.ToastSheetState

/**
 * Fragment showing the profile screen with its menu list.
 *
 * Menu clicks that need an Intent (feature navigation) or a logout are handled here
 * before being passed on to [ProfileViewModel].
 */
class ProfileFragment : ScaffoldFragment() {

    private val viewModel: ProfileViewModel by viewModel()

    private val session: AuthService by inject()
    private val navigator: Navigator by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observes the fragment's own lifecycle, not the view's; when the view is recreated,
        // adding the same observer again is ignored by the registry.
        lifecycle.addObserver(viewModel)
    }

    override val screenName = "menu_list"

    @Composable
    override fun SheetContentHost.drawContent(@Suppress("UNUSED_PARAMETER") scaffoldState: ToastSheetState) {
        val uiState = viewModel.state.collectAsStateWithLifecycle().value

        // Any state other than Loaded leaves the screen empty for this composition.
        if (uiState !is ProfileViewModel.UiState.Loaded) return

        ScreenContent(
            user            = uiState.profileState.user,
            showNotice      = uiState.profileState.shouldDisplayKyc,
            showUpdate      = uiState.profileState.shouldDisplayAppUpdateBanner,
            menuItems       = uiState.menuItems,
            contentPadding  = scaffoldPaddingValues(),
            onItemClick     = { item ->
                when (item) {
                    is MenuItem.FeatureItem -> startActivity(navigator.intentFor(item.featureDescriptor.route))
                    MenuItem.LogoutItem -> session.signOut(LogoutReason.UserLoggedOut)
                    else -> {}
                }
                viewModel.onMenuItemClick(item)
            },
            onUpdateClicked = {
                viewModel.startAppUpdate()
                AppIntents.openStoreListing(requireContext())
            }
        )
    }
}
