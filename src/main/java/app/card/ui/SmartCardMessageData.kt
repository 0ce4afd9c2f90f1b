/*
 * Describes the message shown on a card front: title, icon and criticality, with optional
 * description and call to action; Criticality maps its three levels to theme colours for
 * background, icon tint and text.
 */
package app.card.ui

import androidx.compose.ui.graphics.Color

import androidx.compose.runtime.Composable
import cta.Cta
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

data class SmartCardMessageData(
  val title: String,
  val icon: Icon2,
  val criticality: Criticality,
  val description: String? = null,
  val cta: Cta? = null
) {
  enum class Criticality {
    Success,
    Warning,
    Critical;

    val backgroundColor: Color
      @Composable
      get() = when (this) {
        Success -> AppTheme.colors.background.success
        Warning -> AppTheme.colors.background.warning
        Critical -> AppTheme.colors.background.critical
      }

    val iconTint: Color
      @Composable
      get() = when (this) {
        Success -> AppTheme.colors.content.success
        Warning -> AppTheme.colors.content.warning
        Critical -> AppTheme.colors.content.critical
      }

    /**
     * Draws on content.text, a different palette from the content colours used for iconTint.
     */
    val textColor: Color
      @Composable
      get() = when (this) {
        Success -> AppTheme.colors.content.text.success
        Warning -> AppTheme.colors.content.text.warning
        Critical -> AppTheme.colors.content.text.critical
      }
  }
}
