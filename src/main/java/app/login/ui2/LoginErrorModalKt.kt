/*
 * Renders a login error as a modal: the body stacks an error icon in a circular badge over the
 * centered description, and the footer holds one full-width primary help button. No state is kept
 * here; the button click goes straight to onHelpClicked, and the modifier is applied only to the
 * modal itself.
 */
package app.login.ui2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import actionsmenu.DSModal
import app.resources2.StringResources.ResourceIds
import app.text.text
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

@Composable
fun LoginErrorModal(
  description: String,
  onHelpClicked: () -> Unit,
  modifier: Modifier = Modifier,
) {
  DSModal(
    title = "",
    modifier = modifier,
    body = {
      Column(
        modifier = Modifier.fillMaxWidth().offset(y = (-32).dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        // Modifier order matters: size fixes 88dp, clip then makes the accent background circular,
        // and padding comes last so the tinted icon fills the inner 40dp (88 minus 2 × 24). The
        // enclosing column's offset moves drawing up 32dp without changing the space that layout
        // reserves.
        Image(
          painter = Icon2.Error.painter(),
          contentDescription = null,
          modifier = Modifier
            .size(88.dp)
            .clip(CircleShape)
            .background(AppTheme.colors.background.accent)
            .padding(24.dp),
          colorFilter = ColorFilter.tint(AppTheme.colors.foreground.icon),
        )
        // Spans the full width so centered alignment is measured against the whole modal, not the
        // text's own width.
        text(
          text = description,
          modifier = Modifier.fillMaxWidth(),
          color = AppTheme.colors.foreground.text,
          style = AppTheme.typography.body.medium.regular,
          textAlign = TextAlign.Center,
          overflow = TextOverflow.Ellipsis,
        )
      }
    },
    footer = {
      Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
      ) {
        DSButton(
          stringResource(ResourceIds.login_error_help),
          Modifier.fillMaxWidth(),
          ButtonStyle.Primary,
          ButtonSize.Large,
          onClick = onHelpClicked,
        )
      }
    },
  )
}
