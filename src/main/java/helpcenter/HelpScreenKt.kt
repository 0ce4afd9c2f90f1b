/*
 * Renders a help screen: a header with back navigation, then either a list of care tickets or an
 * illustrated empty-state message, with two action buttons pinned to the bottom. HelpScreen
 * chooses HelpCenterList or HelpContent depending on whether tickets is null, then overlays
 * HelpActions at the bottom of a full-size Box. Both content branches reserve 144dp plus the
 * navigation bar inset at the bottom, keeping content clear of the bottom-aligned buttons.
 * HelpContent switches between a default title and description and a caller-supplied message that
 * gets a shake modifier.
 */
package helpcenter

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.navigation.back.BackHandler
import app.navigation.back.headerScaffold
import app.text.text
import app.ui.ids.ProgressDrawableIds
import care.tickets.UiCareTickets
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import ui.shake.shake

@Composable
fun HelpScreen(
    @StringRes titleRes: Int,
    @StringRes messageRes: Int?,
    tickets: UiCareTickets?,
    onBackPressed: () -> Unit,
    onSwipeFaqClicked: () -> Unit,
    onRequestHelpClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Height of the navigation bar inset. It is added to the 144dp reserve in both branches,
    // because those branches, unlike HelpActions, do not apply navigationBarsPadding themselves.
    // For example, a 48dp inset gives a 192dp bottom reserve.
    val bottomPadding = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // Background comes before statusBarsPadding, so the base color also fills the area behind the
    // status bar while the content starts below it.
    Column(
        modifier = modifier
            .background(AppTheme.colors.background.base)
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        headerScaffold(
            title = {
                text(
                    text = stringResource(titleRes),
                    color = AppTheme.colors.text.primary,
                    style = AppTheme.typography.heading.header
                )
            },
            navigation = BackHandler.Classic(onBackPressed),
            actions = HelpScreenComposables.headerContent
        )
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Only a null tickets value leads to the empty state; a non-null value shows the list
            // even if its request lists are empty.
            if (tickets != null) {
                // The reserve is passed as the list's contentPadding, whereas HelpContent receives
                // it as outer padding.
                HelpCenterList(
                    openRequests = tickets.openRequests,
                    closedRequests = tickets.closedRequests,
                    additionalInfo = tickets.additionalInfo,
                    modifier = Modifier.align(Alignment.TopCenter),
                    contentPadding = PaddingValues(bottom = 144.dp + bottomPadding )
                )
            } else {
                // Bottom padding on a centered element enlarges its box, which lifts the visible
                // content by half the padding. With no inset, the content is raised by 72dp.
                HelpContent(
                    messageRes,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(bottom = 144.dp + bottomPadding )
                )
            }
            // HelpActions is declared after the content inside the Box, so it is drawn on top of
            // whichever branch is shown.
            HelpActions(
                onSwipeFaqClicked,
                onRequestHelpClicked,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding(),
            )
        }
    }
}

@Composable
private fun HelpActions(
    onFaqClick: () -> Unit,
    onRequestHelpClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        val widthModifier = Modifier.fillMaxWidth()
        // This builds on widthModifier, so the second button both fills the width and gets an
        // opaque base-color fill in the button shape over any content beneath it. The primary
        // button uses only widthModifier.
        val background = widthModifier.background(
            color = AppTheme.colors.background.base,
            shape = AppTheme.shapes.button
        )
        DSButton(
            text = stringResource(R.string.swipe_faq),
            modifier = widthModifier,
            style = ButtonStyle.Primary,
            size = ButtonSize.Large,
            content = HelpScreenComposables.iconContent,
            onClick = onFaqClick
        )
        DSButton(
            text = stringResource(R.string.request_help),
            modifier = background,
            style = ButtonStyle.Text,
            size = ButtonSize.Large,
            onClick = onRequestHelpClick
        )
    }
}

@Composable
private fun HelpContent(messageRes: Int?, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.padding(horizontal = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // A null contentDescription marks the illustration as decorative for accessibility
        // services.
        Image(
            painter = painterResource(ProgressDrawableIds.drawableId),
            contentDescription = null,
            modifier = Modifier.padding(bottom = 24.dp)
        )
        if (messageRes === null) { // Title is shown only with the default message
            text(
                text = stringResource(R.string.no_help_requests),
                modifier = Modifier.padding(bottom = 8.dp),
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.heading.title,
            )
        }
        // Only a caller-supplied message gets the shake modifier; the default description stays
        // still.
        val textModifier = when {
            messageRes != null -> Modifier.shake()
            else -> Modifier
        }
        // A null messageRes falls back to the default description, so a null value shows a title
        // plus description and a non-null value shows only the custom message.
        text(
            text = stringResource(messageRes ?: R.string.no_help_requests_description),
            modifier = textModifier,
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.body.primary.regular,
            textAlign = TextAlign.Center
        )
    }
}
