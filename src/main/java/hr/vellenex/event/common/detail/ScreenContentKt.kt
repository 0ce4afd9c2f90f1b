package hr.vellenex.event.common.detail

import actionsmenu.ActionItem
import actionsmenu.ActionsMenu
import actionsmenu.DSModalWithIcon
import app.eventdetail.ScreenState
import app.resources2.StringResources
import app.toast.DSScaffoldWithElasticHeader
import app.toast.SheetContentHost
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.Icon2 as DSIcon
import event.detail.composable.Content
import event.detail.composable.FooterButton
import event.detail.composable.Header
import event.detail.composable.TopBar
import event.detail.composable.ParticipantsModal
import hr.vellenex.widget.helper.interfaces.DisplayableUser

/**
 * Hands the sheet its header and body on every recomposition, so both lambdas capture the current
 * detailContent and screenState, then draws the scaffold. A null screenState is passed through to
 * TopBar, Header, FooterButton and Content.
 */
@Composable
internal fun ScreenContent(
    sheetContentHost: SheetContentHost,
    screenState: ScreenState?,
    detailContent: DetailContent?,
    onParticipantClick: (DisplayableUser) -> Unit,
    onDismissParticipants: () -> Unit,
    onFooterClick: (ActionLabel) -> Unit,
    onBeneficiaryOptionClick: (BeneficiaryOption) -> Unit,
    onAddressClick: () -> Unit,
    onOptionMenuClick: (OptionMenu) -> Unit,
    onInviteMoreClick: () -> Unit,
    onSummaryItemClick: (SummaryItem) -> Unit,
    onBackClick: () -> Unit,
    onOrganizerClick: () -> Unit,
    onHighlightedMateClick: () -> Unit,
    onCancelClick: () -> Unit,
    onMenuClick: () -> Unit,
) {
    // Header content appears only when detailContent is an ActivityDetailLoaded. Any other value,
    // including null, leaves the header lambda empty.
    sheetContentHost.setHeaderContent {
        (detailContent as? DetailListItem)?.let { detailContent ->
            val modifier = Modifier.navigationBarsPadding()
            // Subtypes not matched below draw nothing in the header.
            when (detailContent) {
                is DetailContent.BeneficiaryMenuContent -> {
                    ActionsMenu(
                        actions = detailContent.menu.map {
                            ActionItem(
                                title = if (it is BeneficiaryOption.Beneficiary) {
                                    stringResource(
                                        it.titleRes,
                                        it.name,
                                    )
                                } else {
                                    stringResource(
                                        it.titleRes,
                                    )
                                },
                                icon = it.icon,
                                onClick = { onBeneficiaryOptionClick(it) },
                            )
                        },
                        modifier = modifier,
                    )
                }

                is DetailContent.ConfirmButtonContent -> {
                    // The confirm button takes its callback from detailContent. Cancel always goes
                    // to the screen-level onCancelClick.
                    DSModalWithIcon(
                        title = detailContent.title,
                        modifier = modifier,
                        icon = DSIcon.Trash,
                    ) {
                        DSButton(
                            text = stringResource(StringResources.confirm),
                            modifier = Modifier.fillMaxWidth(),
                            style = ButtonStyle.Primary,
                            onClick = detailContent.confirmPressed,
                            size = ButtonSize2.Large,
                        )
                        DSButton(
                            text = stringResource(StringResources.cancel),
                            modifier = Modifier.fillMaxWidth(),
                            style = ButtonStyle.Text,
                            onClick = onCancelClick,
                            size = ButtonSize2.Large,
                        )
                    }
                }

                is DetailContent.OptionMenuContent -> {
                    ActionsMenu(
                        actions = detailContent.menu.map { item ->
                            ActionItem(
                                title = stringResource(item.titleRes),
                                icon = item.icon,
                                color = item.color(),
                                onClick = { onOptionMenuClick(item) },
                                rightText = item.rightText,
                            )
                        },
                        modifier = modifier,
                    )
                }
            }
        }
    }

    sheetContentHost.setBodyContent {
        // The participants modal is shown only for ActivityHeaderContent. Without a screenState,
        // both invite and reminder are disabled.
        if (detailContent is DetailContent.ActivityHeaderContent) {
            val typeId = detailContent.activityId
            ParticipantsModal(
                activityIdentity = typeId,
                showInviteIcon = screenState?.canInviteMore ?: false,
                showSendReminder = screenState?.canSendReminder ?: false,
                onBackPressed = onDismissParticipants,
                onInviteMoreClicked = onInviteMoreClick,
                onProfileClicked = onParticipantClick,
                onSendReminderClicked = onMenuClick,
            )
        }
    }

    // Remembered so the scroll position survives recomposition. The scaffold receives this same
    // state together with allowsCoordinatorScrolling.
    val scrollState = rememberScrollState()
    DSScaffoldWithElasticHeader(
        topBarContent = {
            TopBar(
                endIcon = screenState?.menuIcon,
                onEndClick = onMenuClick,
                onBackPressed = onBackClick,
            )
        },
        headerContent = { Header(coverDetail = screenState?.cover) },
        footerContent = {
            FooterButton(
                actionLabel = screenState?.bottomButtonState,
                onPressed = onFooterClick,
            )
        },
        enableNestedScroll = true,
        state = scrollState,
        content = {
            Content(
                screenState = screenState,
                onOrganizerClicked = onOrganizerClick,
                onHighlightedMateClicked = onHighlightedMateClick,
                onAddressClicked = onAddressClick,
                onCardClicked = onSummaryItemClick,
            )
            Spacer(modifier = Modifier.height(70.dp))
        },
    )
}
