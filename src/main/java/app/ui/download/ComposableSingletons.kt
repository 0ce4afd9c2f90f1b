/*
 * Holds the warning illustration for the download warning modal, kept as one stored composable
 * lambda on an object so the same instance is reused on every recomposition. DownloadWarningModal
 * passes it as the scaffold's illustration slot.
 */
package app.ui.download

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image
import app.resources2.StringResources
import app.text.text
import designsystem.theme.Icon2
import designsystem.theme.AppTheme

internal object ComposableSingletons{
  // Tinted warning icon inside a filled circle, with a caption below it.
  val warningIconLambda: @Composable () -> Unit = {
    Column(
      verticalArrangement = Arrangement.spacedBy(8.dp),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // The background is applied before the padding, so the warning fill covers the full 88dp
      // circle while the icon is inset: 88 minus 24 on each side leaves a 40dp square for the
      // image.
      Box(
        modifier =
          Modifier
            .size(88.dp)
            .background(AppTheme.colors.warning.subtle, shape = CircleShape)
            .padding(24.dp),
        contentAlignment = Alignment.Center
      ) {
        // With a null content description, accessibility services skip the icon, so the caption
        // below is the only text this illustration exposes.
        Image(
          painter = Icon2.Warning.painter(),
          contentDescription = null,
          modifier = Modifier.fillMaxSize(),
          colorFilter = ColorFilter.tint(
            color = AppTheme.colors.text.warning
          )
        )
      }
      // Theme colours and typography are read inside the lambda, so they resolve against whatever
      // theme is current where the illustration is composed.
      text(
        text = stringResource(id = StringResources.downloadWarningTitle),
        color = AppTheme.colors.text.secondary,
        style = AppTheme.typography.caption.medium
      )
    }
  }
}
