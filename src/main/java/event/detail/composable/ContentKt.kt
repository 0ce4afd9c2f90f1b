/*
 * Renders the body of an event detail screen as a run of children inside a parent column, all
 * driven by one nullable ScreenState. A null state means nothing is loaded yet. In that case the
 * category line, title and author line keep a minimum width and show a placeholder, while the
 * description, overlay, highlighted mate, seats, cards and address sections are left out. Every
 * tap is passed up through the callback lambdas. The private helper builds the uppercase category
 * and privacy label shown first.
 */
package event.detail.composable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.common.isTrue
import app.eventdetail.ScreenState
import app.navigation.Navigator
import app.navigation.TextResource
import app.resources2.StringResources.ResourceIds
import app.text.text
import app.ui.common.clickableRipple
import app.ui.common.defaultPlaceholder
import app.userformat.formatFullName
import designsystem.theme.AppTheme
import hr.vellenex.event.common.detail.SummaryItem
import org.koin.compose.koinInject

/**
 * Written as a ColumnScope extension so each child can call align(CenterHorizontally). The
 * modifier parameter is applied only to the first text, and navigator is used only for the
 * overlay.
 */
@Composable
fun ColumnScope.Content(
    screenState: ScreenState?,
    onOrganizerClicked: () -> Unit,
    onHighlightedMateClicked: () -> Unit,
    onAddressClicked: () -> Unit,
    onCardClicked: (SummaryItem) -> Unit,
    modifier: Modifier = Modifier,
    navigator: Navigator = koinInject(),
) {
    // The category colour comes from the state's colour lambda and falls back to the default
    // content colour when the category or the whole state is null. The 100dp minimum width gives
    // the placeholder a visible size while the label is still empty.
    text(
        text = formatPrivacyAndCategory(screenState),
        color = screenState?.category?.color?.invoke() ?: AppTheme.colors.content.default,
        style = AppTheme.typography.label.medium,
        modifier = modifier
            .defaultMinSize(minWidth = 100.dp)
            .padding(horizontal = 20.dp)
            .align(Alignment.CenterHorizontally)
            .defaultPlaceholder(visible = screenState == null),
    )

    // With a null state the title is an empty string, so the 320dp minimum width is what sizes its
    // placeholder.
    text(
        text = screenState?.title.orEmpty(),
        color = AppTheme.colors.content.default,
        style = AppTheme.typography.headings.heading2,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .defaultMinSize(minWidth = 320.dp)
            .padding(top = 4.dp)
            .padding(horizontal = 20.dp)
            .align(Alignment.CenterHorizontally)
            .defaultPlaceholder(visible = screenState == null),
    )

    // isNullOrBlank is true for a null receiver, so this block is skipped both while loading and
    // when the description is empty or only whitespace; that is why this text has no placeholder.
    if (!screenState?.description.isNullOrBlank()) {
        text(
            text = screenState?.description.orEmpty(),
            color = AppTheme.colors.content.default,
            style = AppTheme.typography.body.default.normal,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp)
                .padding(horizontal = 20.dp)
                .clickableRipple(onClick = onOrganizerClicked)
                .align(Alignment.CenterHorizontally),
        )
    }

    // A missing state or author puts an empty string into the resource template, so the line still
    // renders around an empty name.
    text(
        text = stringResource(
            ResourceIds.h,
            screenState?.author?.formatFullName().orEmpty(),
        ),
        color = AppTheme.colors.content.subdued,
        style = AppTheme.typography.body.callout.normal,
        modifier = Modifier
            .defaultMinSize(minWidth = 150.dp)
            .padding(top = 4.dp)
            .padding(horizontal = 20.dp)
            .clickableRipple(onClick = onOrganizerClicked)
            .align(Alignment.CenterHorizontally)
            .defaultPlaceholder(visible = screenState == null),
    )

    // Comparing with true treats a null state and a null flag the same as false.
    if (screenState?.kycVisible == true) {
        // renderOverlay is called with the navigator as receiver, so with(navigator) brings it
        // into scope.
        with(navigator) {
            renderOverlay(
                overlay = TextResource(stringResource(ResourceIds.s)),
                modifier = Modifier.padding(top = 24.dp).padding(horizontal = 20.dp),
            )
        }
    }

    // The highlighted mate card appears only when the state has one.
    screenState?.highlightedMate?.let {
        HighlightedMate(
            highlightedMate = it,
            onPressed = onHighlightedMateClicked,
        )
    }

    // Remaining seats appear only when the value is non-null, so they are hidden while loading.
    screenState?.remainingSeats?.let {
        RemainingSeats(
            remainingSeats = it,
            modifier = Modifier.padding(top = 24.dp).padding(horizontal = 20.dp),
        )
    }

    // details is passed on even when the state is null, so that case is left to
    // showCardsInformation.
    showCardsInformation(screenState?.details, onCardPressed = onCardClicked)

    // The address card is last and appears only when an address is present.
    screenState?.address?.let {
        AddressCard(
            address = it,
            onAddressClicked = onAddressClicked,
        )
    }
}

/**
 * Joins the resolved category name with a strongly styled private marker when the event is
 * private, then uppercases the result. For example, a category resolving to "Music" on a
 * non-private event gives "MUSIC".
 */
@Composable
private fun formatPrivacyAndCategory(screenState: ScreenState?) =
    buildAnnotatedString {
        append(screenState?.category?.name?.let { stringResource(it) }.orEmpty())
        if (screenState?.isPrivate.isTrue) {
            // The separator is added only after a category name, so a private event with no
            // category shows the private marker without a leading separator.
            if (screenState?.category?.name != null) {
                append("・")
            }
            withStyle(AppTheme.typography.label.strong.toSpanStyle()) {
                append(stringResource(ResourceIds.G8))
            }
        }
    }.toUpperCase()
