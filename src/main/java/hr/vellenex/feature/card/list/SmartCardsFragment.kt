/*
 * Shows the smart card list and turns the view model's events into Android actions. Koin creates
 * the view model with the deeplink taken from the fragment arguments. onViewCreated collects its
 * navigation events, asks it to handle the deeplink and registers it as a lifecycle observer,
 * while drawContent renders the Compose screen with the back-icon flag. A successful card order
 * triggers a refresh, and the delete and info dialogs call back into the view model to expire or
 * reactivate a card.
 */
package hr.vellenex.feature.card.list

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import app.analytics.ColorUtils
import app.base.activity.ScaffoldFragment
import app.navigation.Navigator
import app.navigation.TopupConfiguration
import app.resources2.StringResources
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import hr.vellenex.core.zalretor.SmartCardsList
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.feature.card.add.OrderCardActivity
import app.logging.Logger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SmartCardsFragment : ScaffoldFragment() {

    private val navigator: Navigator by inject()
    /**
     * The arguments may be absent or may lack the deeplink; the parameter is then null.
     */
    private val viewModel: CardListBase by viewModel {
        parametersOf(arguments?.getParcelable<SmartCardsList>("EXTRA_APP_DEEPLINK"))
    }

    private val settingsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) viewModel.onScreenClosed()
    }

    /**
     * Registered as a field so it exists before the fragment is created, as the result API
     * requires; only an OK result reloads the cards, and a cancel leaves the list as it is.
     */
    private val orderCardLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) viewModel.refresh()
    }

    override val screenName: String = "acme_cards"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.navigationEvents.collectOnLifecycle(
            collector = {
                when (it) {
                    is ListEvent.AddCard -> orderCardLauncher.launch(
                        OrderCardActivity.createIntentForCard(
                            requireContext(),
                            it.card
                        )
                    )
                    // Nothing emits it: the card's order action opens the list's ordering onboarding.
                    is ListEvent.OrderCard -> Unit
                    is ListEvent.OpenDeeplink -> startActivity(navigator.intentFor(TopupConfiguration(it.card)))
                    is ListEvent.RemoveCard -> showDeleteDialog(it.card)
                    is ListEvent.OpenLink -> openUri(it.uri)
                    is ListEvent.ShowInfo -> showInfoDialog(it.card)
                }
            }
        )

        // This runs on every view creation, so the deeplink is handled each time the view is rebuilt.
        viewModel.handleDeeplink()
        // The view model receives the fragment's own lifecycle callbacks, not those of the view.
        lifecycle.addObserver(viewModel)
    }

    @Composable
    override fun SheetContentHost.drawContent(scaffoldState: ToastSheetState) {
        // Defaults to no back icon when the fragment has no arguments, as happens when it is
        // created without newInstance.
        val showBackIcon = arguments?.getBoolean("EXTRA_SHOW_BACK_ICON") ?: false

        viewModel.observeSharedEvents()

        ShowScreen(
            scaffoldState = scaffoldState,
            pushBackIcon = showBackIcon,
            viewModel = viewModel,
            onBackClicked = {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            },
            openLink = { openUri(Uri.parse(it)) },
            contentPadding = scaffoldPaddingValues()
        )
    }

    /**
     * When no app can handle the link, the failure is logged and nothing is shown to the user.
     */
    private fun openUri(uri: Uri) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            Logger.e(e, "Trying to open $uri, but failed")
        }
    }

    private fun showDeleteDialog(card: LunchrCard) {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(StringResources.CARDS_EDIT_DELETE_TITLE)
            .setMessage(StringResources.CARDS_EDIT_DELETE_MESSAGE)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(StringResources.CARDS_CARD_ACTION_DELETE) { _, _ ->
                viewModel.declareCardExpired(card)
            }
            .show()
        // Tinted after show(), because the dialog's buttons exist only once it is shown.
        ColorUtils.tintDialogButtons(dialog, requireContext())
    }

    private fun showInfoDialog(card: LunchrCard) {
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(StringResources.CARDS_EDIT_INFO_TITLE)
            .setMessage(StringResources.CARDS_EDIT_INFO_MESSAGE)
            .setPositiveButton(StringResources.OK) { _, _ -> }
            .show()
        ColorUtils.tintDialogButtons(dialog, requireContext())
        // Reactivation starts as soon as the dialog appears; the OK button only dismisses it.
        viewModel.reactivateCard(card)
    }

    companion object {

        fun newInstance(deeplinkArgument: SmartCardsList?, showBackIcon: Boolean): SmartCardsFragment {
            val fragment = SmartCardsFragment()
            // These keys must match the ones read by the view model factory and by drawContent.
            fragment.arguments = bundleOf(
                "EXTRA_APP_DEEPLINK" to deeplinkArgument,
                "EXTRA_SHOW_BACK_ICON" to showBackIcon
            )
            return fragment
        }
    }
}
