/*
 * Draws a captioned card: a title above a bordered row that holds the payment icon, a two-line
 * text block and an optional footer. The PaymentIcon variant picks the icon: a tinted IconAvatar
 * for a built-in icon, or an Avatar that loads an image from a URL. Both use the same small icon
 * size and the same pending badge, which shows only when showBadge is set.
 */
package operation.detail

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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.list2.Avatar
import app.ui.list2.IconAvatar
import app.text.Text
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme

@Composable
internal fun OperationIconSection(
  title: String,
  description: String,
  sub: String,
  mainIcon: PaymentIcon,
  showBadge: Boolean,
  modifier: Modifier = Modifier,
  footer: String? = null,
) {
  // The caller's modifier is used only on this outer column, and each child builds its own
  // modifier from scratch.
  Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // The title sits outside the border, and its 16.dp horizontal padding lines it up with the
    // row's inner content.
    Text(
      modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
      text = title,
      color = AppTheme.colors.text.secondary,
      style = AppTheme.typography.caption.emphasized,
      overflow = TextOverflow.Ellipsis,
      maxLines = 2,
    )
    // The border is applied before the padding, so the 16.dp by 10.dp padding lies inside the
    // outline rather than around it.
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .border(
          width = 1.dp,
          color = AppTheme.colors.border.primary,
          shape = AppTheme.shapes.medium
        )
        .padding(horizontal = 16.dp, vertical = 10.dp),
      horizontalArrangement = Arrangement.Absolute.spacedBy(16.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // One size value sets both the avatar and badge dimensions, so the badge keeps the same
      // proportion for either icon kind.
      val size = IconSize.Small
      when (mainIcon) {
        is PaymentIcon.Icon -> {
          IconAvatar(
            icon = mainIcon.icon,
            size = size,
            backgroundColor = mainIcon.tint.backgroundColor(),
            tint = mainIcon.tint.contentColor(),
            // The badge slot is always set; it only draws when showBadge is true.
            badge = {
              if (showBadge) {
                PendingBadge(3.dp, Modifier.size(size.badgeSize))
              }
            },
          )
        }
        is PaymentIcon.Url ->
          Avatar(
            modifier = Modifier.size(size.avatarSize),
            bottomEnd = {
              if (showBadge) {
                // This is the same badge as in the icon branch, placed in the avatar's bottom-end
                // slot, while the avatar's size comes from its modifier.
                PendingBadge(3.dp, Modifier.size(size.badgeSize))
              }
            },
            content = { URLAsyncImage(url = mainIcon.url) }
          )
      }
      // With weight(1f), the text column takes whatever width is left after the icon, spacing and
      // any footer, so long text ellipsizes instead of pushing the footer out of the row.
      Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
      ) {
        Text(
          description,
          color = AppTheme.colors.text.primary,
          style = AppTheme.typography.body.medium.regular,
          overflow = TextOverflow.Ellipsis,
          maxLines = 2,
        )
        Text(
          sub,
          color = AppTheme.colors.text.secondary,
          style = AppTheme.typography.body.small.emphasized,
          overflow = TextOverflow.Ellipsis,
          maxLines = 2,
        )
      }
      // When there is no footer, the row holds only the icon and the text column, and the weighted
      // column fills the freed space.
      if (footer != null) {
        // The footer is aligned to the row's top instead of being centred like its siblings, so it
        // sits level with the first line of the description.
        Text(
          modifier = Modifier.align(Alignment.Top),
          text = footer,
          color = AppTheme.colors.text.primary,
          style = AppTheme.typography.body.medium.regular,
        )
      }
    }
  }
}
