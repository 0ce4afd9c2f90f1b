/*
 * Holds three composable lambdas as object properties, so each is created once and the same
 * instance is handed out on every access; their content is fixed and only the theme colors are
 * read when they compose.
 */
package app.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

/** Composable lambdas used by the item composables. */
object ItemSingletons {

  /**
   * Draws a large building avatar tinted with the theme's avatar foreground color.
   */
  val titleLambda: @Composable () -> Unit = {
    IconAvatar(
      icon = Icon2.Building,
      size = IconSize.Large,
      tint = AppTheme.colors.avatar.foreground
    )
  }

  /**
   * Draws a 24dp right chevron tinted through a color filter; the null content description leaves
   * it unannounced by accessibility services.
   */
  val iconLambda: @Composable () -> Unit = {
    Image(
      painter = Icon2.ChevronRight.painter(),
      contentDescription = null,
      modifier = Modifier.size(24.dp),
      colorFilter = ColorFilter.tint(color = AppTheme.colors.icons.tint)
    )
  }

  /**
   * Shows a SectionItem with a fixed label.
   */
  val sectionLambda: @Composable () -> Unit = { SectionItem("Section item") }
}
