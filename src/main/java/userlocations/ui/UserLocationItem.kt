/*
 * Renders one tappable row for a saved user location: a building avatar, a title with an optional
 * address line, and a trailing options icon. Tapping the row and tapping the icon pass the same
 * UserLocation to two separate callbacks, so the caller decides what selection and options do.
 */
package userlocations.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.map.places.UserLocation
import app.text.text
import app.ui.common.clickableRipple
import app.ui.components2.OnlineBadge
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

/**
 * Holds no state of its own; all content is read from userLocation and every action goes out
 * through the two callbacks.
 */
@Composable
fun UserLocationItem(
    userLocation: UserLocation,
    onUserLocationSelected: (UserLocation) -> Unit,
    onUserLocationOptionsClicked: (UserLocation) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The click handler comes before padding, so taps on the padded edge of the row also select
    // it.
    Row(
        modifier
            .fillMaxWidth()
            .clickableRipple { onUserLocationSelected(userLocation) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        IconAvatar(
            icon = Icon2.Building.instance,
            size = IconSize.Large,
            modifier = Modifier.align(Alignment.CenterVertically),
            backgroundColor = AppTheme.colors.surface.secondary,
        ) {
            // Only the default location gets the small badge on its avatar.
            if (userLocation.isDefault) {
                OnlineBadge(true, IconSize.Small)
            }
        }
        // weight(1f) gives the text the width left after the avatar and icon, which keeps the icon
        // at the end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With name "" and address "5 Elm St", the bold title shows "5 Elm St" and no address
            // line follows.
            text(
                text = userLocation.name.ifEmpty { userLocation.address },
                color = AppTheme.colors.content.default,
                style = AppTheme.typography.body.bold,
                modifier = Modifier.padding(horizontal = 16.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // The address line appears only when name is set, so the address is never shown twice.
            if (userLocation.name.isNotEmpty()) {
                text(
                    text = userLocation.address,
                    color = AppTheme.colors.content.subdued,
                    style = AppTheme.typography.body.small.normal,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
        }
        // The icon has its own click handler, so taps on it go to the options callback rather than
        // selecting the row.
        Icon(
            painter = Icon2.Dots.instance.painter(),
            contentDescription = null,
            modifier = Modifier.clickableRipple(false) { onUserLocationOptionsClicked(userLocation) },
            tint = AppTheme.colors.content.subdued,
        )
    }
}
