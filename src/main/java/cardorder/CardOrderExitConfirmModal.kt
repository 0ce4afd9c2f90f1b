/*
 * Draws the confirmation sheet shown when the user tries to leave card ordering, with a handle
 * thumb, a title, a centred message and two full-width buttons. It keeps no state of its own: each
 * button just calls the matching callback, so dismissing the sheet or leaving the flow is up to
 * the caller. It also passes the name ordering_card_cancel to TrackScreen.
 */
package cardorder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import ui.tracking.TrackScreen
import app.text.text
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.compose.utils.DSThumb
import designsystem.theme.AppTheme

@Composable
internal fun CardOrderExitConfirmModal(
   onConfirmedClicked: () -> Unit,
   onCancelClicked: () -> Unit,
   modifier: Modifier = Modifier,
) {
   TrackScreen("ordering_card_cancel")
   // The outer 16dp padding comes before the background, so the rounded surface is inset from the
   // sheet edges. The later padding applies inside the surface, so content sits 16 + 16 = 32dp
   // from each side.
   Column(
      modifier = modifier
         .padding(16.dp)
         .background(AppTheme.colors.surface.base, AppTheme.shapes.large)
         .padding(horizontal = 16.dp)
         .padding(top = 4.dp, bottom = 20.dp),
      verticalArrangement = Arrangement.spacedBy(16.dp),
      horizontalAlignment = Alignment.CenterHorizontally,
   ) {
      DSThumb()
      text(stringResource(StringResources.card_order_exit_title), color = AppTheme.colors.text.primary, style = AppTheme.typography.headline.small)
      text(
         stringResource(StringResources.card_order_exit_message),
         color = AppTheme.colors.text.secondary,
         style = AppTheme.typography.body.large.regular,
         textAlign = TextAlign.Center,
      )
      // The primary button cancels leaving, the secondary one confirms it
      DSButton(
         stringResource(StringResources.card_order_exit_cancel),
         style = ButtonStyle.Primary,
         size = ButtonSize.Large,
         modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp),
         onClick = onCancelClicked,
      )
      // This button has no top padding of its own, so it sits 16dp below the cancel button from
      // the column spacing alone. The cancel button is 16 + 20 = 36dp below the message.
      DSButton(
         stringResource(StringResources.card_order_exit_confirm),
         style = ButtonStyle.Secondary,
         size = ButtonSize.Large,
         modifier = Modifier.fillMaxWidth(),
         onClick = onConfirmedClicked,
      )
   }
}
