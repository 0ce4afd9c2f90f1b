/*
 * Shows one gathering or pot, chosen by a Parcelable id that the intent carries and that Koin
 * passes to ActivityDetailViewModel. The Compose content draws the view model's uiState, drives a
 * modal sheet from its effects flow, and sends clicks back to the view model. One-shot uiEvents
 * collected in onCreate become outside actions: a calendar insert, the browser, a map, a share, a
 * profile sheet, or sub-flows started through result launchers. Those launchers hand RESULT_OK
 * replies back to the view model, and they are registered as fields so that they exist before the
 * activity starts.
 */
package hr.vellenex.event.common.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.CalendarContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.core.net.toUri
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.enableEdgeToEdge
import app.base.activity.ScaffoldActivity
import app.common.openInBrowser
import app.common.shareText
import app.base.ui.collectWithLifecycle
import app.toast.SheetContentHost
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.event.common.detail.ActivityDetailViewModel.ActivityRepresentedId.GatheringId
import hr.vellenex.event.common.detail.ActivityDetailViewModel.ActivityRepresentedId.PotId
import hr.vellenex.event.common.detail.ActivityDetailViewModel.UiEvent.CalendarInvite
import hr.vellenex.event.common.detail.ActivityDetailViewModel.UiEvent.OpenAddress
import hr.vellenex.event.common.detail.ActivityDetailViewModel.UiEvent.OpenLink
import hr.vellenex.event.common.detail.ActivityDetailViewModel.UiEvent.OpenPath
import hr.vellenex.event.common.detail.ActivityDetailViewModel.UiEvent.OpenProfile
import hr.vellenex.event.common.detail.ActivityDetailViewModel.UiEvent.OpenUrl
import hr.vellenex.event.common.detail.ActivityDetailViewModel.UiEvent.ShowPath
import hr.vellenex.event.common.detail.ActivityDetailViewModel.UiEvent.UserSelectionEvent
import hr.vellenex.event.common.detail.ActivityDetailViewModel.UiEvent.ViewPath
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ActivityDetailActivity: ScaffoldActivity() {

    companion object {

        /**
         * Both factory methods store a Parcelable id under this key, and the view model
         * initializer reads it back from the same key.
         */
        private const val EXTRA_ACTIVITY_ID = "extra_activity_id"

        fun createGatheringIntent(context: Context, gatheringId: String): Intent =
            Intent(context, ActivityDetailActivity::class.java)
                .putExtra(EXTRA_ACTIVITY_ID, GatheringId(gatheringId))

        /**
         * contributionRequested travels inside PotId together with the id, so the view model
         * receives both values as a single parameter.
         */
        fun createPotIntent(
            context: Context,
            potId: String,
            contributionRequested: Boolean,
        ): Intent = Intent(context, ActivityDetailActivity::class.java)
            .putExtra(EXTRA_ACTIVITY_ID, PotId(potId, contributionRequested))
    }

    /**
     * The lambda runs on first access to viewModel, which is the uiEvents collection in onCreate,
     * so the intent extra is already available when Koin builds the view model.
     */
    private val viewModel: ActivityDetailViewModel by viewModel {
        val activityId = intent.getParcelableExtra<Parcelable>(EXTRA_ACTIVITY_ID)
        parametersOf(activityId)
    }

    /**
     * Only a UserSelectionMetadata stored under "invitation_key" reaches submitSelection; a
     * missing extra, missing data or a value of another type is silently dropped by the safe cast.
     */
    private val gatheringLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            (result.data?.getParcelableExtra<Parcelable>("invitation_key") as? UserSelectionMetadata)
                ?.let(viewModel::submitSelection)
        }
    }

    private val cashinLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Runs only when the cash-in flow returns RESULT_OK.
            viewModel.onPrimaryAction()
        }
    }

    private val cashoutLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Runs only when the cash-out flow returns RESULT_OK.
            viewModel.onSecondaryAction()
        }
    }

    @Composable
    override fun SheetContentHost.Content() {
        val uiState = viewModel.uiState.collectAsStateWithLifecycle().value
        // Collection starts from null, so the sheet begins dismissed; each new effect replaces
        // headerItem and restarts the LaunchedEffect below.
        val headerItem = viewModel.effects.collectAsStateWithLifecycle(null).value

        // Keeps the modal sheet in sync with the current effect
        LaunchedEffect(headerItem) {
            // A null value dismisses every modal, a DetailHeaderItem closes the sheet, and a
            // DetailListItem opens it fully without stopping at half height.
            when (headerItem) {
                null -> scaffoldState.dismissModals()
                // The participants are drawn in the sheet body.
                is DetailHeaderItem -> scaffoldState.close()
                is DetailListItem -> scaffoldState.open(skipHalfExpanded = true)
            }
        }

        // The beneficiary and option-menu callbacks dismiss the modals before they forward the
        // choice, while the send-reminder callback routes ReminderOption through selectOption
        // without dismissing anything.
        ScreenContent(
            sheetContentHost = this,
            screenState = uiState,
            detailContent = headerItem,
            onParticipantClick = viewModel::onUserClick,
            onInviteMoreClick = viewModel::onInviteMoreClick,
            onFooterClick = viewModel::onFooterClick,
            onBeneficiaryOptionClick = {
                scaffoldState.dismissModals()
                viewModel.selectSpendOption(it)
            },
            onAddressClick = viewModel::onAddressClick,
            onOptionMenuClick = {
                scaffoldState.dismissModals()
                viewModel.selectOption(it)
            },
            onSummaryItemClick = viewModel::onCardClick,
            onMenuClick = viewModel::onMenuClick,
            onSendReminderClick = { viewModel.selectOption(OptionMenu.ReminderOption) },
            onOrganizerClick = viewModel::onOrganizerClick,
            onHighlightedMateClick = viewModel::onHighlightedMateClick,
            onDismissParticipants = scaffoldState::dismissModals,
            onCancelClick = scaffoldState::dismissModals,
            onBackClick = onBackPressedDispatcher::onBackPressed
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // Each UiEvent subtype maps to exactly one handler; ViewPath goes to the cash-out launcher
        // and OpenPath to the cash-in launcher.
        collectWithLifecycle(viewModel.uiEvents) { event ->
            when (event) {
                is CalendarInvite -> addToCalendar(event)
                is OpenUrl -> openWebsite(event)
                is OpenAddress -> openMap(event)
                is ShowPath -> openPath(event)
                is OpenLink -> shareLink(event)
                is UserSelectionEvent -> launchGatheringFlow(event)
                is OpenProfile -> showUserProfileSheet(event)
                is ViewPath -> launchCashoutFlow(event)
                is OpenPath -> launchCashinFlow(event)
            }
        }

        // bindViewModel is called only after the event collector has been registered.
        viewModel.bindViewModel(this)
    }

    /**
     * Builds an insert intent for the calendar provider. Location and end time are added only when
     * they are not null, and the end time is converted to Long before it is stored. The chooser
     * uses preview as its title.
     */
    private fun addToCalendar(action: CalendarInvite) {
        val intent = Intent(Intent.ACTION_INSERT).apply {
            data = CalendarContract.Events.CONTENT_URI
            putExtra(CalendarContract.Events.TITLE, action.name)
            putExtra(CalendarContract.Events.DESCRIPTION, action.description)
            action.location?.let { putExtra(CalendarContract.Events.EVENT_LOCATION, it) }
            putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, action.startTime)
            action.endTime?.let { putExtra(CalendarContract.EXTRA_EVENT_END_TIME, it.toLong()) }
        }

        val chooser = Intent.createChooser(intent, action.preview)
        startActivity(chooser)
    }

    /**
     * The intent comes from activityIntentFactory and is launched through cashinLauncher, so a
     * RESULT_OK reply ends in onPrimaryAction.
     */
    private fun launchCashinFlow(action: OpenPath) {
        val intent = activityIntentFactory.intentFor(action.path)
        cashinLauncher.launch(intent)
    }

    private fun launchCashoutFlow(action: ViewPath) {
        val intent = activityIntentFactory.intentFor(action.path)
        cashoutLauncher.launch(intent)
    }

    private fun launchGatheringFlow(action: UserSelectionEvent) {
        // Its result returns to gatheringLauncher, which passes any selection back to the view
        // model.
        val intent = activityIntentFactory.intentFor(action.userSelection)
        gatheringLauncher.launch(intent)
    }

    private fun openWebsite(action: OpenUrl) = openInBrowser(action.url, this)

    /**
     * Uri.encode escapes the comma but leaves parentheses unencoded. For example, latitude 45.8,
     * longitude 15.97 and name Park give geo:45.8%2C15.97?q=45.8%2C15.97(Park), while a space in
     * the name would become %20.
     */
    private fun openMap(action: OpenAddress) {
        val place = action.address
        val geo = Uri.encode("${place.latitude},${place.longitude}")
        val query =
            Uri.encode("${place.latitude},${place.longitude}(${place.name})")
        val uri = "geo:$geo?q=$query".toUri()

        startActivity(Intent(Intent(Intent.ACTION_VIEW, uri)))
    }

    /**
     * Unlike the cash-in and cash-out paths, this one is started without a result callback.
     */
    private fun openPath(action: ShowPath) =
        startActivity(activityIntentFactory.intentFor(action.path))

    private fun shareLink(action: OpenLink) =
        shareText(action.title, action.url)

    /**
     * The sheet is shown with the fragment tag "UserProfileBottomSheet" in supportFragmentManager.
     */
    private fun showUserProfileSheet(action: OpenProfile) =
        activityIntentFactory
            .createBottomSheet(action.profile)
            .show(supportFragmentManager, "UserProfileBottomSheet")
}
