/*
 * Defines the PDF viewer's error content as a composable lambda value rather than a function: a
 * padded column that centers a tinted error icon above a bold error message, both colored from the
 * theme's error slot.
 */
package app.pdfviewer.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.text.text
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import app.resources2.StringResources

/**
 * Error content of the PDF viewer: an error icon above an error message.
 */
val PdfViewerError: @Composable () -> Unit =
    {
      Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        // The icon passes a null content description, so accessibility services skip it and the
        // message below carries the meaning; its tint uses the slot's opposing color while the
        // text uses the default.
        Image(
          painter = Icon2.Error.painter(),
          contentDescription = null,
          colorFilter = ColorFilter.tint(AppTheme.colors.errorSlot.opposingDefault),
          modifier = Modifier.size(32.dp),
        )
        // The message is read from string resources, so it follows the device locale.
        text(
          text = stringResource(StringResources.pdfViewerError),
          color = AppTheme.colors.errorSlot.default,
          style = AppTheme.typography.heading.tertiary.bold,
        )
      }
    }
