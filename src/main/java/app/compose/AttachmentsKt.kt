/*
 * Shows attachment rows inside a bordered card, each row opening its attachment when tapped.
 * `attachments` filters the incoming `ItemAttachment` list down to visible entries and maps each
 * one to an `Attachment`. Each `Attachment` holds a resolved title, whether a file is set, the
 * optional flag and a click callback that passes the original item back. `attachmentList` lays
 * those rows out in a clipped, bordered column, and `attachmentItem` draws each row, choosing
 * icons and colors from whether a file is present.
 */
package app.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources.ResourceIds
import app.text.text
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.compose.utils.asStringResource
import designsystem.theme.AppTheme
import designsystem.theme.DefaultShape2
import designsystem.theme.FilledShape2
import designsystem.theme.Icon2
import hr.vellenex.wallet.request.ItemAttachment

/**
 * Draws one fixed-height row; `hasFile` selects the leading icon, its tint and background, and the
 * trailing icon and tint together, so a row never mixes the two states.
 */
@Composable
private fun attachmentItem(
    title: String,
    optional: Boolean,
    hasFile: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // `clickableRipple` comes before `padding`, so the tap target and ripple cover the full row
    // width, including the 16dp horizontal insets.
    val innerModifier: Modifier =
        modifier
            .fillMaxWidth()
            .clickableRipple(
                onClick = onClick,
            )
            .padding(horizontal = 16.dp)
            .height(56.dp)

    // With a file the row shows `DefaultShape2`; without one it shows `Icon2.Share`, paired below
    // with `FilledShape2` or `Icon2.ChevronRight` at the trailing end.
    val icon: Icon2 =
        if (hasFile) {
            DefaultShape2
        } else {
            Icon2.Share
        }

    val tint: Color =
        if (hasFile) {
            AppTheme.colors.text.primary
        } else {
            AppTheme.colors.surface.primary
        }

    val iconBackgroundColor: Color =
        if (hasFile) {
            AppTheme.colors.text.accent
        } else {
            AppTheme.colors.text.tertiary
        }

    val additionalIcon: Icon2 =
        if (hasFile) {
            FilledShape2
        } else {
            Icon2.ChevronRight
        }

    val additionalTint: Color =
        if (hasFile) {
            AppTheme.colors.text.tertiary
        } else {
            AppTheme.colors.text.disabled
        }

    Row(
        modifier = innerModifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconAvatar(
            icon = icon,
            size = IconSize.Micro,
            tint = tint,
            backgroundColor = iconBackgroundColor,
        )

        // `weight(1f)` gives the text column all width left after the avatar and the 16dp trailing
        // image, keeping the image pinned to the end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            text(
                text = title,
                color = AppTheme.colors.text.secondary,
                style = AppTheme.typography.title.medium,
            )

            // The optional label adds a second text line, which must fit inside the row's fixed
            // 56dp height.
            if (optional) {
                text(
                    text = stringResource(ResourceIds.optionalAttachment),
                    color = AppTheme.colors.text.tertiary,
                    style = AppTheme.typography.label.small,
                )
            }
        }

        // A null content description marks the trailing icon as decorative for accessibility
        // services.
        Image(
            modifier = Modifier.size(16.dp),
            painter = painterResource(additionalIcon.drawableId),
            contentDescription = null,
            colorFilter = ColorFilter.tint(additionalTint),
        )
    }
}

@Composable
public fun attachments(
    header: String?,
    items: List<ItemAttachment>?,
    onAttachmentClicked: (ItemAttachment) -> Unit,
    modifier: Modifier = Modifier,
) {
    val innerModifier: Modifier = modifier

    Column(
        modifier = innerModifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // A null header simply omits the title line; the items still render below with the same
        // 16dp spacing.
        header?.let {
            // Attachments list header
            text(
                text = header,
                color = AppTheme.colors.text.tertiary,
                style = AppTheme.typography.title.large,
            )
        }

        // A null list draws nothing, while a non-null list whose items are all hidden still calls
        // `attachmentList` with an empty list. The click lambda captures the original
        // `ItemAttachment`, and `hasAFileInIt` is true whenever `file` is non-null.
        items?.let { attachments ->
            val attachmentItems: List<Attachment> =
                attachments.filter { it.visible }.map { attachment ->
                    Attachment(
                        title = attachment.label.asStringResource(),
                        hasAFileInIt = attachment.file != null,
                        isOptional = attachment.isOptional,
                        onClick = {
                            onAttachmentClicked(attachment)
                        },
                    )
                }

            attachmentList(attachmentItems)
        }
    }
}

@Composable
public fun attachmentList(
    attachments: List<Attachment>,
    modifier: Modifier = Modifier,
) {
    // Clipping before `background` makes the fill follow the rounded `medium` shape, and the
    // border reuses that shape so the outline matches the clipped edge.
    val innerModifier: Modifier =
        modifier
            .clip(AppTheme.shapes.medium)
            .background(AppTheme.colors.surface.card)
            .border(1.dp, AppTheme.colors.border.subtle, AppTheme.shapes.medium)

    // The 1dp spacing leaves thin gaps between rows where the container's own background shows
    // through.
    Column(
        modifier = innerModifier,
        verticalArrangement = Arrangement.spacedBy(1.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        attachments.forEach { attachment ->
            attachmentItem(
                modifier = Modifier.background(AppTheme.colors.surface.card),
                title = attachment.title,
                optional = attachment.isOptional,
                hasFile = attachment.hasAFileInIt,
                onClick = attachment.onClick,
            )
        }
    }
}
