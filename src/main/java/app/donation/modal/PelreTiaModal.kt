/*
 * Draws a bottom-sheet panel for setting up a recurring donation: a header with a title and a
 * close chevron, two tappable rows showing the current month and year interval values, and a large
 * confirm button, with dividers between them. The panel holds no state of its own. The caller
 * passes both display strings and gets each of the four taps through a callback, so a new
 * selection only shows up once the caller passes new strings and the panel recomposes. Both option
 * rows use one private row layout, so their icon, spacing and colors match.
 */
package app.donation.modal

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import app.resources.R
import app.text.text
import app.ui.common.clickableRipple
import cta.ButtonSize
import cta.DSButton

@Composable
fun PelreTiaModal(
    intervalMonth: String,
    intervalYear: String,
    onIntervalMonthClick: () -> Unit,
    onIntervalYearClick: () -> Unit,
    onCloseClick: () -> Unit,
    onConfirmClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied before fillMaxWidth and the background, so any padding it
    // adds sits outside the rounded sheet color.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(
                AppTheme.colors.background.sheet,
                AppTheme.shapes.bottomSheet,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.padding(20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the title all the width left after the chevron, which pushes the
            // chevron to the right edge.
            text(
                text = stringResource(R.string.recurrent_donation_title),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.content.primary,
                style = AppTheme.typography.body.medium.regular,
            )
            // The chevron only calls onCloseClick, so hiding the sheet is up to the caller.
            Image(
                modifier = Modifier.clickableRipple(onClick = { onCloseClick() }),
                painter = Icon2.ChevronDown.painter(),
                contentDescription = null,
                colorFilter = ColorFilter.tint(AppTheme.colors.content.primary),
            )
        }

        HorizontalDivider(color = AppTheme.colors.border.divider)

        PelreTiaModalRow(
            painter = Icon2.History.painter(),
            title = stringResource(R.string.recurrent_donation_interval_month),
            description = intervalMonth,
            onClick = { onIntervalMonthClick() },
        )

        HorizontalDivider(color = AppTheme.colors.border.divider)

        PelreTiaModalRow(
            painter = Icon2.Calendar.painter(),
            title = stringResource(R.string.recurrent_donation_interval_year),
            description = intervalYear,
            onClick = { onIntervalYearClick() },
        )

        HorizontalDivider(color = AppTheme.colors.border.divider)

        // Padding comes before fillMaxWidth, so the button fills the width inside a 20dp inset on
        // each side.
        DSButton(
            size = ButtonSize.Large,
            onClick = onConfirmClick,
            modifier = Modifier.padding(20.dp).fillMaxWidth(),
            text = stringResource(R.string.recurrent_donation_confirm),
        )
    }
}

/**
 * Lays out one option as an icon, then a title that takes the remaining width, then its current
 * value at the end in the secondary color.
 */
@Composable
private fun PelreTiaModalRow(
    painter: Painter,
    title: String,
    description: String,
    onClick: () -> Unit,
) {
    // clickableRipple comes before padding, so the ripple and the touch area cover the whole
    // padded row rather than only its content.
    Row(
        modifier = Modifier.clickableRipple(onClick = { onClick() }).padding(20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painter,
            contentDescription = null,
            tint = AppTheme.colors.content.primary,
        )
        // The description has no weight, so it is measured first and a long value narrows the
        // space left for the title.
        text(
            text = title,
            modifier = Modifier.weight(1f).padding(start = 20.dp),
            color = AppTheme.colors.content.primary,
            style = AppTheme.typography.body.medium.regular,
        )
        text(
            text = description,
            modifier = Modifier.padding(start = 20.dp),
            color = AppTheme.colors.content.secondary,
            style = AppTheme.typography.body.medium.regular,
        )
    }
}
