/*
 * Draws an operation item's avatar as either a tinted local drawable or a cropped remote image,
 * each inside a large Avatar with the item's badge at the bottom end. OperationItemAvatar picks
 * the branch from the type of the item's icon. The local branch resolves the item's optional color
 * resource ids and hands them to OperationItemAvatarIcon, which uses theme colors for any that are
 * null.
 */
package ui.operation

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import app.analytics.ImageSource
import app.operations.OperationItem
import app.ui.list2.Avatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import coil.compose.AsyncImage

/**
 * Avatar of an operation item, with the item's badge.
 *
 * @param item Operation shown with this avatar
 */
@Composable
fun OperationItemAvatar(
    item: OperationItem,
    modifier: Modifier = Modifier,
) {
    // Only LocalImage and RemoteImage icons are handled; for any other icon type nothing is drawn.
    when (item.icon) {
        is ImageSource.LocalImage -> {
            // A null resource id stays null here so the icon helper falls back to theme colors
            // instead of resolving a resource.
            val iconColor = item.iconTint?.let { colorResource(id = it) }
            val iconBackgroundColor =
                item.iconBackgroundColorRes?.let { colorResource(id = it) }
            // The badge is wrapped as composable content so the helper can pass it on as the
            // Avatar's bottomEnd slot.
            val action = @Composable {
                OperationItemBadge(
                    item = item,
                )
            }
            OperationItemAvatarIcon(
                image = item.icon,
                color = iconColor,
                backgroundColor = iconBackgroundColor,
                content = action,
                modifier = modifier,
            )
        }

        is ImageSource.RemoteImage -> {
            Avatar(
                modifier = modifier.size(IconSize.Large.size),
                bottomEnd = { OperationItemBadge(item) },
            ) {
                val url = (item.icon as ImageSource.RemoteImage).url
                // The remote image has no size of its own and is cropped to fill whatever area the
                // Avatar gives it.
                AsyncImage(
                    model = url,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
}

@Composable
private fun OperationItemAvatarIcon(
    image: ImageSource.LocalImage,
    color: Color?,
    backgroundColor: Color?,
    content: @Composable () -> Unit,
    modifier: Modifier,
) {
    // With no background color from the item, the primary theme background is used.
    Avatar(
        modifier = modifier.size(IconSize.Large.size),
        backgroundColor = backgroundColor ?: AppTheme.colors.primary.background,
        bottomEnd = content,
    ) {
        // The glyph is the large size minus padding on both sides, centered; with a 40dp size and
        // 8dp padding it would be 24dp.
        Icon(
            painter = painterResource(id = image.resId),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .size(IconSize.Large.size - IconSize.Large.padding * 2),
            tint = color ?: AppTheme.colors.secondary.content
        )
    }
}
