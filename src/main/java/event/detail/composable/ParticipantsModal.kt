/*
 * Shows a full-screen list of participants for one activity. The public composable gets a view
 * model for the activity identity, requests a refresh once, and collects the screen state and the
 * paged participants. It then passes these, along with the caller's callbacks, to a private
 * stateless layout. That layout draws a title header with a modal back action and an optional
 * invite icon, then the participant content with an optional send-reminder button. Tab changes go
 * back to the view model's selectTab, and every other action goes to the caller.
 */
package event.detail.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.compose.runtime.LaunchedEffect
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader as DSTitleHeader
import app.resources2.StringResources
import app.ui.common.clickableRipple
import app.ui.sizes.SizeScale
import cta.ButtonSize2
import cta.DSButton
import designsystem.theme.Icon2 as AppIcons
import designsystem.theme.AppTheme
import hr.vellenex.event.common.participants.ParticipantsDetailsViewModel
import hr.vellenex.event.common.participants.ParticipantsDetailsViewModel.ActivityIdentity
import hr.vellenex.event.common.participants.ParticipantsDetailsViewModel.ScreenState
import hr.vellenex.event.common.participants.ParticipantsDetailsViewModel.UserWithContribution
import hr.vellenex.event.common.participants.ParticipantsDetailsContent
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Stateful entry point that wires the view model to the stateless layout below, so the layout can
 * be previewed or tested with plain state.
 */
@Composable
fun ParticipantsModal(
    activityIdentity: ActivityIdentity,
    showInviteIcon: Boolean,
    showSendReminder: Boolean,
    onInviteMoreClicked: () -> Unit,
    onSendReminderClicked: () -> Unit,
    onProfileClicked: (DisplayableUser) -> Unit,
    onBackPressed: () -> Unit,
) {
    // Koin resolves the view model and injects activityIdentity as a constructor parameter, so the
    // participant data belongs to that one activity.
    val viewModel: ParticipantsDetailsViewModel = koinViewModel(parameters = { parametersOf(activityIdentity) })
    // The Unit key means the refresh runs once when the modal enters composition, not on every
    // recomposition. It runs again only if the modal leaves and re-enters composition.
    LaunchedEffect(Unit) { viewModel.refresh() }
    // The state is collected only while the lifecycle is at least STARTED, so the UI stops
    // observing the view model while it is in the background.
    val screenState by viewModel.screenState.collectAsStateWithLifecycle()
    val models = viewModel.participants.collectAsLazyPagingItems()
    // Tab index changes go straight to the view model, which keeps tab selection in the view
    // model's state rather than in the UI.
    ParticipantModalContent(
        screenState = screenState,
        items = models,
        showInviteIcon = showInviteIcon,
        showSendReminder = showSendReminder,
        onInviteMoreClicked = onInviteMoreClicked,
        onSendReminderClicked = onSendReminderClicked,
        onProfileClicked = onProfileClicked,
        onMenuIndexChanged = viewModel::selectTab,
        onBackPressed = onBackPressed,
    )
}

/**
 * Stateless layout that draws only what it is given and reports every interaction through the
 * callbacks.
 */
@Composable
private fun ParticipantModalContent(
    screenState: ScreenState,
    items: LazyPagingItems<UserWithContribution>,
    showInviteIcon: Boolean,
    showSendReminder: Boolean,
    onInviteMoreClicked: () -> Unit,
    onSendReminderClicked: () -> Unit,
    onProfileClicked: (DisplayableUser) -> Unit,
    onMenuIndexChanged: (Int) -> Unit,
    onBackPressed: () -> Unit,
) {
    // The status and navigation bar paddings keep the header and the bottom button clear of the
    // system bars on an edge-to-edge screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = AppTheme.colors.background.primary)
            .statusBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The trailing lambda fills the header's action slot, which stays empty when
        // showInviteIcon is false.
        DSTitleHeader(
            title = stringResource(StringResources.participantsModalTitle),
            backHandler = BackHandler.Modal(onBackPressed),
        ) {
            if (showInviteIcon) {
                Image(
                    modifier = Modifier
                        .padding(end = 20.dp)
                        .size(SizeScale.Micro.dp)
                        .clickableRipple(onClick = onInviteMoreClicked),
                    painter = AppIcons.Invite.painter(),
                    contentDescription = null
                )
            }
        }

        // Box stacks its children, so when the reminder button is shown it draws over the lower
        // part of the participant content instead of taking space of its own.
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            ParticipantsDetailsContent(
                screenState = screenState,
                matePaged = items,
                onProfileClicked = onProfileClicked,
                onIndexChange = onMenuIndexChanged,
                modifier = Modifier.align(Alignment.TopCenter)
            )

            // The button is pinned to the bottom edge, at full width inside 20 dp padding.
            if (showSendReminder) {
                DSButton(
                    text = stringResource(StringResources.sendReminder),
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(20.dp),
                    size = ButtonSize2.Large,
                    onClick = onSendReminderClicked,
                )
            }
        }
    }
}
