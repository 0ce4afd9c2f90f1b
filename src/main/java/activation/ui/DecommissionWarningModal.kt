/*
 * Builds decommission confirmation dialogs. Two public entry points pick the title and message
 * strings, then hand them to one private modal with confirm and cancel buttons. Confirm passes the
 * given card back to the caller, and cancel calls its callback with no argument. Nothing here
 * changes state, so the callers decide what happens after either button.
 */
package activation.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources2.StringResources.ResourceIds
import actionsmenu.DSModal
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import hr.vellenex.core.remotemodels.card.LunchrCard

/**
 * Shared layout: a DSModal with the given title and subtitle, whose content slot gets two
 * full-width large buttons, confirm first.
 */
@Composable
private fun DecommissionWarningModal(
    card: LunchrCard,
    title: String,
    message: String,
    onConfirmClicked: (LunchrCard) -> Unit,
    onCancelClicked: () -> Unit,
    modifier: Modifier = Modifier,
) = DSModal(
    title = title,
    modifier = modifier,
    subtitle = message
) {
    // The lambda passes back the card given to this modal, so the caller's callback receives the
    // card that is being confirmed.
    DSButton(
        text = stringResource(ResourceIds.decommission_confirm),
        modifier = Modifier.fillMaxWidth(),
        onClick = { onConfirmClicked(card) },
        style = ButtonStyle.Primary,
        size = ButtonSize2.Large
    )
    DSButton(
        text = stringResource(ResourceIds.decommission_cancel),
        modifier = Modifier.fillMaxWidth(),
        onClick = onCancelClicked,
        style = ButtonStyle.Text,
        size = ButtonSize2.Large
    )
}

@Composable
fun LostOrStolenDecommissionWarningModal(
    card: LunchrCard,
    onConfirmClicked: (LunchrCard) -> Unit,
    onCancelClicked: () -> Unit,
    isAlternateText: Boolean,
    modifier: Modifier = Modifier,
) {
    // isAlternateText swaps the title and the message together, so the two strings always come
    // from the same variant.
    val title: String = stringResource(
        if (isAlternateText) ResourceIds.lost_or_stolen_alternate_title
        else ResourceIds.lost_or_stolen_title
    )

    val message: String = stringResource(
        if (isAlternateText) ResourceIds.lost_or_stolen_alternate_message
        else ResourceIds.lost_or_stolen_message
    )

    DecommissionWarningModal(
        card = card,
        title = title,
        message = message,
        onConfirmClicked = onConfirmClicked,
        onCancelClicked = onCancelClicked,
        modifier = modifier
    )
}

@Composable
fun NFAADecommissionWarningModal(
    card: LunchrCard,
    onConfirmClicked: (LunchrCard) -> Unit,
    onCancelClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val title: String = stringResource(ResourceIds.nfaa_decommission_title)
    val message: String = stringResource(ResourceIds.nfaa_decommission_message)

    DecommissionWarningModal(
        card = card,
        title = title,
        message = message,
        onConfirmClicked = onConfirmClicked,
        onCancelClicked = onCancelClicked,
        modifier = modifier
    )
}
