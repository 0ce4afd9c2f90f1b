/*
 * Renders one directory row for a team, laid out by DefaultListItem: a large icon avatar built
 * from an ImageSource.Icon2 on the leading side and a chevron on the trailing side. A themed
 * preview follows.
 */
package directory.view.team

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.ui.list2.IconAvatar
import app.ui.placeholder.ImageSource
import app.ui.sizes.IconSize
import compose.list.DefaultListItem
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import designsystem.color.ColorResources

/**
 * A null background in the config falls back to the theme's primary background colour. A null
 * iconTint leaves the avatar's tint null.
 */
@Composable
fun DirectoryTeamItem(
    title: String,
    imageConfig: ImageSource.Icon2,
    modifier: Modifier = Modifier,
) {
    // The title is passed as an AnnotatedString with no styling. The trailing chevron has no
    // content description, is fixed at 24dp and is tinted with the primary text colour.
    DefaultListItem(
        title = AnnotatedString(title),
        modifier = modifier,
        null,
        false,
        leading = {
            IconAvatar(
                icon = imageConfig.icon,
                size = IconSize.Large,
                backgroundColor = imageConfig.background?.let { colorResource(it) } ?: AppTheme.colors.background.primary,
                tint = imageConfig.iconTint?.let { colorResource(it) }
            )
        },
        trailing = {
            Image(
                Icon2.ChevronRight.painter(),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                colorFilter = ColorFilter.tint(AppTheme.colors.text.primary)
            )
        },
    )
}


@Preview
@Composable
private fun DirectoryTeamItemPreview() {
    // AppTheme wraps the preview because the item reads AppTheme.colors for its fallback
    // background and chevron tint.
    AppTheme {
        DirectoryTeamItem(
            title = "Team title",
            imageConfig = ImageSource.Icon2(
                icon = Icon2.Team,
                background = ColorResources.iconBackground,
                iconTint = ColorResources.iconTint,
                13,
            ),
        )
    }
}
