/*
 * Renders one profile information entry as a title, its content text and a divider, stacked with
 * 8dp spacing. When the item has a call-to-action label, the box becomes clickable with a clipped
 * ripple and shows that label at its end. A click reports the item's type to the caller. Without a
 * label, the box is not clickable and uses plain padding.
 */
package app.profile.composable

import app.text.text
import app.ui.common.clickableRipple
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme
import mate.detail.UserProfileViewModel.ProfileInformationItem

@Composable
internal fun ProfileInformationItem(
    item: ProfileInformationItem.Information,
    onInformationClicked: (ProfileInformationItem.Information.InformationType) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The click handler passes only item.type, so the caller learns which kind of information was
    // tapped, not the whole item.
    val onCtaClicked = {
        onInformationClicked(item.type)
    }
    Box(
        modifier = modifier
            .padding(
                top = 8.dp,
            )
            .then(
                if (item.cta != null) {
                    // The outer 8dp plus the inner 12dp gives the text the same 20dp side inset as
                    // the else branch, while the ripple covers only the area inside the outer 8dp.
                    // Clipping before clickableRipple keeps the ripple inside the medium shape.
                    Modifier
                        .padding(horizontal = 8.dp)
                        .clip(AppTheme.shapes.medium)
                        .clickableRipple(
                            onClick = onCtaClicked,
                        )
                        .padding(
                            horizontal = 12.dp,
                        )
                } else {
                    Modifier
                        .padding(
                            horizontal = 20.dp,
                        )
                },
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            verticalArrangement = Arrangement.Absolute.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            text(
                text = stringResource(item.type.titleRes),
                style = AppTheme.typography.title.medium,
                color = AppTheme.colors.text.primary,
            )

            text(
                text = item.content,
                style = AppTheme.typography.body.medium.regular,
                color = AppTheme.colors.text.secondary,
            )

            // Inside the Column, the divider gets the same 8dp spacing and side inset as the
            // texts.
            HorizontalDivider(
                color = AppTheme.colors.border.subtle,
            )
        }
        // The label is a second child of the Box, drawn over the Column and centred vertically at
        // its end edge.
        if (item.cta != null) {
            text(
                text = item.cta,
                style = AppTheme.typography.label.medium,
                color = AppTheme.colors.text.accent,
                modifier = Modifier.align(Alignment.CenterEnd),
            )
        }
    }
}
