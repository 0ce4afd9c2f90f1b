/*
 * Shows a labeled placeholder in Compose previews and the real content at runtime, both in a
 * top-start aligned Box.
 */
package app.coreui.utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextAlign
import app.text.text
import app.ui.common.dashedBorder
import designsystem.theme.AppTheme

@Composable
fun PreviewableBox(
  contentDescription: String,
  modifier: Modifier = Modifier,
  content: @Composable BoxScope.() -> Unit,
) = Box(
  modifier = modifier.then(
    if (LocalInspectionMode.current) Modifier.dashedBorder(AppTheme.colors.text.tertiary) else Modifier
  ),
  contentAlignment = Alignment.TopStart,
) {
  // In inspection mode the box gets a dashed tertiary border and shows contentDescription centered
  // instead of calling content, so content is never composed in previews.
  if (LocalInspectionMode.current) {
    text(
      text = contentDescription,
      modifier = Modifier.align(Alignment.Center),
      color = AppTheme.colors.text.tertiary,
      style = AppTheme.typography.label.medium,
      textAlign = TextAlign.Center,
    )
  } else {
    // At runtime the box adds nothing to modifier.
    content()
  }
}
