/*
 * Renders one notification row from plain parameters: an avatar, a description with some
 * substrings in bold, an optional action button and an optional subtitle. NotificationItem lays
 * out the row and passes the icon to NotificationAvatar and the text and button to
 * NotificationItemContent. NotificationAvatar picks a visual based on the StatusIcon subtype. The
 * caller owns all state. Taps are reported through three separate callbacks: one for the row, one
 * for the user avatar and one for the button.
 */
package widget.status

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import app.text.text
import app.ui.common.clickableRipple
import app.ui.components2.UserAvatar
import app.ui.list2.Avatar
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import coil.compose.AsyncImage
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import notifications.NotificationButton

/**
 * Shared by every avatar variant, by the placeholder and by the content column's minimum height,
 * so text and avatar keep the same baseline size.
 */
private val avatarSize = IconSize.Large

/**
 * Chooses a visual for each StatusIcon subtype so the avatar slot is always the same size,
 * whatever the source.
 */
@Composable
private fun NotificationAvatar(
    statusIcon: StatusIcon?,
    onUserClick: (String) -> Unit,
) {
    when (statusIcon) {
        // With no icon, a generic user icon fills the slot so rows without an icon still line up.
        null -> NotificationAvatarPlaceholder()
        is StatusIcon.UserIcon -> {
            val userAvatarModifier = Modifier
                .clip(AppTheme.shapes.avatar)
                .clickableRipple {
                    // Only users with a uuid report a tap. With a null uuid, the ripple still
                    // shows but onUserClick is not called.
                    statusIcon.user.uuid?.let(onUserClick)
                }
            UserAvatar(
                user = statusIcon.user,
                size = avatarSize,
                modifier = userAvatarModifier
            )
        }
        is StatusIcon.UrlIcon -> {
            Avatar(
                modifier = Modifier.size(avatarSize.size)
            ) {
                AsyncImage(
                    model = statusIcon.url,
                    contentDescription = null,
                    contentScale = ContentScale.Crop
                )
            }
        }
        is StatusIcon.IconWithTint -> {
            // The when is used as a value, so each IconTint case needs a branch here. Adding a
            // tint means picking its theme color in this block.
            val iconTint = statusIcon.tint.let { tint ->
                when (tint) {
                    StatusIcon.IconWithTint.IconTint.TintDefault -> AppTheme.colors.surface.neutral
                    StatusIcon.IconWithTint.IconTint.TintPrimary -> AppTheme.colors.surface.primary
                    StatusIcon.IconWithTint.IconTint.TintCritical -> AppTheme.colors.surface.critical
                    StatusIcon.IconWithTint.IconTint.TintPot -> AppTheme.colors.category.pot.background.main
                    StatusIcon.IconWithTint.IconTint.TintPraise -> AppTheme.colors.category.praise.strong.background.main
                    StatusIcon.IconWithTint.IconTint.TintSuccess -> AppTheme.colors.surface.success
                }
            }
            IconAvatar(
                icon = statusIcon.icon,
                size = avatarSize,
                tint = iconTint
            )
        }
        is StatusIcon.DrawableIcon -> {
            // Wraps the drawable in Avatar and crops it to the same square as the URL variant.
            Avatar(
                modifier = Modifier
                    .size(avatarSize.size)
            ) {
                Image(
                    painter = painterResource(id = statusIcon.res),
                    contentDescription = null,
                    modifier = Modifier.size(avatarSize.size),
                    contentScale = ContentScale.Crop
                )
            }
        }
        else -> Unit
    }
}

@Composable
private fun NotificationAvatarPlaceholder() {
    IconAvatar(
        icon = Icon2.User,
        size = avatarSize
    )
}

/**
 * The whole row is clickable. The avatar and the button carry their own click handlers, so they
 * report through onUserClicked and onButtonClicked rather than onItemClicked.
 */
@Composable
fun NotificationItem(
    statusIcon: StatusIcon?,
    description: String,
    descriptionBoldParts: List<String>,
    subtitle: String?,
    isUnread: Boolean,
    button: NotificationButton?,
    onItemClicked: () -> Unit,
    onUserClicked: (String) -> Unit,
    onButtonClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Unread items use the primary surface to stand out. Read items use the base surface.
    val bgColor = when {
        isUnread -> AppTheme.colors.surface.primary
        else -> AppTheme.colors.surface.base
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(bgColor)
            .clickableRipple(onClick = onItemClicked)
            .padding(horizontal = 20.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
    ) {
        NotificationAvatar(statusIcon, onUserClicked)
        // weight(1f) lets the content take the space left after the avatar and subtitle. heightIn
        // keeps it at least as tall as the avatar, so its centered children line up with the
        // avatar.
        NotificationItemContent(
            description = description,
            descriptionBoldParts = descriptionBoldParts,
            button = button,
            onButtonClicked = onButtonClicked,
            modifier = Modifier
                .weight(1f)
                .heightIn(min = avatarSize.size)
        )
        // The subtitle sits at the far end of the row, top-aligned, and takes no space when null.
        if (subtitle != null) {
            text(
                text = subtitle,
                color = AppTheme.colors.text.secondary,
                style = AppTheme.typography.caption.regular
            )
        }
    }
}

/**
 * Draws a bordered pill with an icon, a label and a chevron. The whole pill is the tap target.
 */
@Composable
private fun NotificationItemButton(
    button: NotificationButton,
    onClick: () -> Unit,
) {
    val shape = AppTheme.shapes.button
    val buttonModifier = Modifier
        .clip(shape)
        .clickableRipple(onClick = onClick)
        .border(width = 1.dp, color = AppTheme.colors.border.neutral, shape = shape)
        .padding(4.dp)
    Row(
        modifier = buttonModifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // One resolved color tints the icon, label and chevron, so they always match.
        val labelColor = colorResource(button.labelColorRes)
        IconAvatar(
            icon = button.icon,
            size = IconSize.Micro,
            tint = labelColor,
            backgroundColor = Color.White
        )
        text(
            text = stringResource(button.labelRes),
            color = labelColor,
            style = AppTheme.typography.body.medium.bold
        )
        Icon(
            painter = Icon2.ChevronRight.painter(),
            contentDescription = null,
            modifier = Modifier.size(12.dp),
            tint = labelColor
        )
    }
}

@Composable
private fun NotificationItemContent(
    description: String,
    descriptionBoldParts: List<String>,
    button: NotificationButton?,
    onButtonClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp, alignment = Alignment.CenterVertically),
        horizontalAlignment = Alignment.Start
    ) {
        // The full description is appended first, then bold spans are laid over its character
        // ranges. For example, with "You got 5 points" and bold part "5 points", indexOf gives 8,
        // end is 8 + 8 = 16, and characters 8 through 15 become bold.
        val descriptionText = buildAnnotatedString {
            append(description)
            // indexOf finds only the first occurrence, so a bold part that appears twice is styled
            // just once.
            descriptionBoldParts.forEach { boldPart ->
                val start = description.indexOf(boldPart)
                // A bold part not found in the text yields -1 and is skipped, as is any part when
                // the description is empty.
                if (start < 0 || start >= description.length) return@forEach
                val end = start + boldPart.length
                if (end > description.length) return@forEach
                // Only the span style of the bold typography is applied, so font weight changes
                // while the base color and style set below stay.
                val bold = AppTheme.typography.body.medium.bold.toSpanStyle()
                addStyle(bold, start, end)
            }
        }
        text(
            text = descriptionText,
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.body.medium.regular
        )
        // The button is optional. When it is absent, the column holds only the text and is still
        // centered within the avatar height.
        if (button != null) {
            NotificationItemButton(button, onButtonClicked)
        }
    }
}
