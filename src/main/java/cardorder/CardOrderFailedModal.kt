/*
 * Draws a rounded card announcing a failed card order, with a tinted error icon in a circle, a
 * title, a centred description and a full-width confirm button. It keeps no state and does not
 * close itself, so the caller decides what happens when onConfirmedClicked fires.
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
import cta.DSButton
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

@Composable
fun CardOrderFailedModal(
  modifier: Modifier = Modifier,
  onConfirmedClicked: () -> Unit
) {
  // Modifier order matters: the first 16dp padding lies outside the background and acts as an
  // outer margin, while the later paddings inset the content inside the rounded surface.
  Column(
    modifier = modifier
      .padding(16.dp)
      .background(AppTheme.colors.surface.primary, AppTheme.shapes.medium)
      .padding(horizontal = 16.dp)
      .padding(top = 4.dp, bottom = 20.dp),
    verticalArrangement = Arrangement.spacedBy(24.dp),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    VerticalSpace(10.dp)
    // The 88dp circle minus 24dp padding on each side leaves a 40dp square, which the icon fills,
    // so the TopStart alignment has no visible effect.
    Box(
      modifier = Modifier
        .size(88.dp)
        .background(AppTheme.colors.surface.secondary, CircleShape)
        .padding(24.dp),
      contentAlignment = Alignment.TopStart
    ) {
      Image(
        painter = Icon2.Error.instance.painter(),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        colorFilter = ColorFilter.tint(AppTheme.colors.text.accent)
      )
    }
    // The 20dp top padding adds to the column's 24dp spacing, giving a 44dp gap under the icon
    // circle; the button gets the same 44dp gap above it.
    text(
      text = stringResource(id = app.resources2.StringResources.ResourceIds.card_order_failed_title),
      modifier = Modifier.padding(top = 20.dp),
      color = AppTheme.colors.text.primary,
      style = AppTheme.typography.title.medium
    )
    text(
      text = stringResource(id = app.resources2.StringResources.ResourceIds.card_order_failed_description),
      color = AppTheme.colors.text.secondary,
      style = AppTheme.typography.body.medium.regular,
      textAlign = TextAlign.Center
    )
    DSButton(
      text = stringResource(id = app.resources2.StringResources.ResourceIds.card_order_failed_confirm),
      modifier = Modifier
        .fillMaxWidth()
        .padding(top = 20.dp),
      size = ButtonSize2.Large,
      onClick = onConfirmedClicked
    )
  }
}
