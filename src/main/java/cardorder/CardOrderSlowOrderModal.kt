/*
 * Draws a rounded card with an hourglass icon in a tinted circle, a slow-order title, a centred
 * description and a full-width Primary confirm button. It keeps no state and does not close
 * itself; the layout matches the failure modal, and only the icon, strings and explicit button
 * style differ.
 */
package cardorder

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.coreui.utils.VerticalSpace
import app.text.text
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

@Composable
fun CardOrderSlowOrderModal(
  modifier: Modifier = Modifier,
  onConfirmedClicked: () -> Unit
) {
  // Padding before background makes an outer 16dp margin, and the paddings after it inset content
  // within the card's medium-shaped surface.
  Column(
    modifier = modifier
      .padding(16.dp)
      .background(AppTheme.colors.surface.primary, AppTheme.shapes.medium)
      .padding(horizontal = 16.dp)
      .padding(top = 4.dp, bottom = 20.dp),
    verticalArrangement = Arrangement.spacedBy(24.dp),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    // With the 4dp top padding and the 24dp column spacing, this spacer puts the icon circle 4 +
    // 10 + 24 = 38dp below the card's top edge.
    VerticalSpace(10.dp)
    Box(
      modifier = Modifier
        .size(88.dp)
        .background(AppTheme.colors.surface.secondary, CircleShape)
        .padding(24.dp),
      contentAlignment = Alignment.TopStart
    ) {
      // With no content description, screen readers pass over the icon and announce the title and
      // description text instead.
      Image(
        painter = Icon2.HourGlass.instance.painter(),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        colorFilter = ColorFilter.tint(AppTheme.colors.text.accent)
      )
    }
    // The extra 20dp on top of the 24dp spacing separates the title from the icon by 44dp,
    // matching the gap above the button.
    text(
      text = stringResource(id = app.resources2.StringResources.ResourceIds.card_order_slow_order_title),
      modifier = Modifier.padding(top = 20.dp),
      color = AppTheme.colors.text.primary,
      style = AppTheme.typography.title.medium
    )
    text(
      text = stringResource(id = app.resources2.StringResources.ResourceIds.card_order_slow_order_description),
      color = AppTheme.colors.text.secondary,
      style = AppTheme.typography.body.medium.regular,
      textAlign = TextAlign.Center
    )
    DSButton(
      text = stringResource(id = app.resources2.StringResources.ResourceIds.card_order_slow_order_confirm),
      modifier = Modifier
        .fillMaxWidth()
        .padding(top = 20.dp),
      size = ButtonSize2.Large,
      style = ButtonStyle.Primary,
      onClick = onConfirmedClicked
    )
  }
}
