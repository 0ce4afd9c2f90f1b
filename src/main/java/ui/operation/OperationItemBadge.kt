/*
 * Draws the small circular badge for an operation item, which is the content passed to the
 * avatar's bottom-end slot. An in-progress item always shows a clock drawable in place of its own
 * badge image. The image, its tint and the circle's background each change with the in-progress
 * flag. Local drawables go through OperationItemBadgeFromResource, and remote URLs are loaded with
 * AsyncImage.
 */
package ui.operation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.analytics.ImageSource
import app.operations.OperationItem
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import coil.compose.AsyncImage

/**
 * Badge of an operation item. Shows a clock while the operation is in progress.
 *
 * @param item Operation whose badge is shown
 */
@Composable
fun OperationItemBadge(
    item: OperationItem,
    modifier: Modifier = Modifier,
) {
    // In progress, the item's own badge image is ignored, even when it is null.
    val badgeImage =
        if (item.inProgress) {
            ImageSource.LocalImage(resId = Icon2.Clock.drawableId, true,)
        } else {
            item.badgeImage
        }

    // An item that is not in progress and has no badge image gets no badge at all, not even the
    // empty circle.
    if (badgeImage == null) return

    // A null tint here means the drawable keeps its own colors.
    val iconColor =
        if (item.inProgress) {
            AppTheme.colors.primary.border
        } else {
            item.badgeImageTint?.let { colorResource(id = it) }
        }
    // The clip comes before the background, so the fill is painted inside the circle.
    Box(
        modifier = modifier
            .size(IconSize.Large.badgeSize)
            .clip(shape = CircleShape)
            .background(
                if (item.inProgress) {
                    AppTheme.colors.secondary.tint
                } else {
                    AppTheme.colors.primary.surface
                }
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        when (badgeImage) {
            is ImageSource.LocalImage -> {
                // Local drawables are centered at a fixed 12dp inside the badge circle.
                OperationItemBadgeFromResource(
                    image = badgeImage,
                    color = iconColor,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(12.dp),
                )
            }
            is ImageSource.RemoteImage -> {
                // A remote image gets no explicit size or alignment, so it sits at the box's top
                // start and is clipped by the circle.
                val url = badgeImage.url
                AsyncImage(model = url, contentDescription = null)
            }
        }
    }
}

/**
 * Draw drawable icon in the badge.
 *
 * @param image Icon in the badge
 * @param color Icon color
 */
@Composable
private fun OperationItemBadgeFromResource(
    image: ImageSource.LocalImage,
    color: Color?,
    modifier: Modifier = Modifier,
) {
    // With a null color the color filter is null, so the drawable is drawn untinted.
    Image(
        modifier = modifier,
        painter = painterResource(id = image.resId),
        contentDescription = null,
        colorFilter = color?.let { ColorFilter.tint(color = it) }
    )
}
