/*
 * Draws the large avatar for an operation. It picks a tinted icon avatar or a URL-loaded image
 * depending on the PaymentIcon variant, and in either case adds a pending badge when pending is
 * true.
 */
package operation.detail

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.list2.Avatar
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize

@Composable
fun OperationAvatar(
    icon: PaymentIcon,
    pending: Boolean,
    modifier: Modifier = Modifier
) {
    // Both branches share this Large size, but the badges read IconSize.Large directly, so
    // changing this value alone leaves the badge size unchanged.
    val size = IconSize.Large
    when (icon) {
        is PaymentIcon.Icon -> IconAvatar(
            icon = icon.icon,
            tint = icon.tint.contentColor(),
            size = size,
            modifier = modifier,
            backgroundColor = icon.tint.backgroundColor(),
            badge = {
                if (pending) {
                    PendingBadge(3.dp, Modifier.size(IconSize.Large.badgeSize()))
                }
            }
        )

        is PaymentIcon.Url -> Avatar(
            modifier = modifier.size(size.avatarSize()),
            bottomEnd = {
                if (pending) {
                    // The URL branch sizes its modifier from avatarSize() and puts the badge in
                    // the bottomEnd slot, while the icon branch hands size to IconAvatar instead.
                    PendingBadge(1.dp, Modifier.size(IconSize.Large.badgeSize()))
                }
            },
        ) {
            URLAsyncImage(icon.url)
        }
    }
}
