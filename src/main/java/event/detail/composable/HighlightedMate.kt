/*
 * Renders a tappable card that spotlights one mate with an avatar, a full name and an optional job
 * title. When a highlighted date is set, a square confetti badge at the end shows its month and
 * day. The whole row is one tap target that calls onPressed. The text column takes the width left
 * over, so the avatar and the badge keep their own sizes at either end.
 */
package event.detail.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import app.coreui.utils.ConfettiBox
import app.eventdetail.HighlightedMate
import app.text.Text
import app.ui.common.clickableRipple
import app.ui.components2.UserAvatar
import app.ui.sizes.IconSize
import app.userformat.formatFullName
import designsystem.theme.AppTheme
import java.time.format.TextStyle
import java.util.Locale

@Composable
internal fun HighlightedMate(
    highlightedMate: HighlightedMate,
    modifier: Modifier = Modifier,
    onPressed: () -> Unit,
) {
    // The shape is read once so the shadow and the background share the same outline.
    val shape = AppTheme.shapes.medium
    // Modifier order sets the layout: the 24dp top and 20dp side padding is an outer margin, the
    // shadow and background draw the card, and clickableRipple comes after that margin, so the
    // margin is not tappable. The last 16dp padding is inner spacing inside the card.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 24.dp)
            .padding(horizontal = 20.dp)
            .shadow(
                elevation = 5.dp,
                shape = shape
            )
            .background(AppTheme.colors.surface.highlight, shape)
            .clickableRipple { onPressed() }
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {

        UserAvatar(
            user = highlightedMate.mate,
            size = IconSize.Large,
        )

        // weight(1f) gives the column all the width left after the avatar and badge, which pushes
        // the badge to the end. The column is centered vertically even though the Row aligns its
        // children to the top.
        Column(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .weight(1f)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = highlightedMate.mate.formatFullName(),
                style = AppTheme.typography.headlines.medium.bold,
                color = AppTheme.colors.text.primary,
            )

            // With no job title the second line is left out, and the name alone is centered.
            highlightedMate.mate.jobTitle?.let { subtitle ->
                Text(
                    text = subtitle,
                    style = AppTheme.typography.headlines.small.regular,
                    color = AppTheme.colors.text.secondary,
                )
            }
        }

        // When highlightedDate is null no badge is drawn, and the text column grows into the freed
        // space.
        highlightedMate.highlightedDate?.let { date ->
            val dateShape = AppTheme.shapes.large
            // The badge is a fixed 56dp square with a border and a clip of the same large shape,
            // so its content and confetti stay inside the rounded outline.
            ConfettiBox(
                modifier = Modifier
                    .size(56.dp)
                    .border(
                        width = 0.5.dp,
                        color = AppTheme.colors.border.accent,
                        shape = dateShape
                    )
                    .clip(shape = dateShape),
                confettiPerCycle = 1,
                confettiSizes = listOf(6f, 4f),
            ) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The short month name uses the device's default locale and is then
                    // uppercased; in an English locale, March gives "Mar" and then "MAR".
                    Text(
                        text = date.month
                            .getDisplayName(TextStyle.SHORT, Locale.getDefault())
                            .uppercase(),
                        style = AppTheme.typography.labels.medium,
                        color = AppTheme.colors.text.secondary
                    )
                    // The day is printed without zero padding, so the 5th shows "5", not "05".
                    Text(
                        text = date.dayOfMonth.toString(),
                        style = AppTheme.typography.headlines.large.regular,
                        color = AppTheme.colors.text.primary
                    )
                }
            }
        }
    }
}
