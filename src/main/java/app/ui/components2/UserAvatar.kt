/*
 * Draws a user avatar at the given IconSize: a shaped background with an optional bottom-end
 * badge, the user's remote image when an avatar URL exists, and initials layered above it. Colours
 * fall back to the theme's avatar background and initials colours when none are passed. A
 * NullUserInfo user gets the placeholder modifier and never shows initials.
 */
package app.ui.components2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import app.analytics.CloudinaryImageUrl.ScaleType
import app.coreui.utils.rememberCloudinaryImagePainter
import app.text.text
import app.ui.common.defaultPlaceholder
import app.ui.list2.Avatar
import app.ui.sizes.IconSize
import app.userformat.initials
import designsystem.theme.AppTheme
import coil.compose.AsyncImagePainter
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import hr.vellenex.widget.helper.interfaces.NullUserInfo

@Composable
fun UserAvatar(
    user: DisplayableUser,
    size: IconSize,
    modifier: Modifier = Modifier,
    colors: UserAvatarColors? = null,
    badge: (@Composable () -> Unit)? = null
) {
    // This flag drives both the placeholder effect and the suppression of initials below.
    val isNullUser = user is NullUserInfo

    val avatarColors =
        colors ?: UserAvatarColors(AppTheme.colors.background.avatar, AppTheme.colors.content.avatarInitials)


    Avatar(
        modifier = modifier
            .size(size.size)
            .defaultPlaceholder(isNullUser, shape = AppTheme.shapes.avatar),
        backgroundColor = avatarColors.backgroundColor,
        bottomEnd = badge
    ) {
        // The image is requested at the avatar's own size with centre-crop, matching the box it
        // fills. A null URL gives no painter, so only initials are drawn.
        val painter = user.avatarUrl?.let {
            rememberCloudinaryImagePainter(
                url = it,
                width = size.size,
                height = size.size,
                scaleType = ScaleType.CENTER_CROP
            )
        }
        painter?.let {
            Image(
                painter = painter,
                contentDescription = null,
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
            )
        }

        // Initials are shown until the image has loaded
        if (!isNullUser && (painter == null || painter.state !is AsyncImagePainter.State.Success)) {
            // Centred line-height alignment with trimming on both sides keeps the glyphs
            // vertically centred in small avatars, and the font size scales with the IconSize.
            text(
                text = user.initials(),
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(),
                style = AppTheme.typography.avatar.initials.copy(
                    fontSize = size.fontSize,
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.Both
                    )
                ),
                textAlign = TextAlign.Center,
                color = avatarColors.initialsColor,
            )
        }
    }
}
