/*
 * Draws a full-screen page with a close icon, a title, a description, two bordered argument rows
 * and two full-width buttons held at the bottom. The primary button calls onClick, while the close
 * icon and the secondary button both call onLaterClick, so the caller gets the same callback from
 * either. ArgumentScaffold draws each argument row.
 */
package app.card.physical

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import app.ui.common.clickableRipple
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.Icon2 as AppIcon
import designsystem.theme.AppTheme


@Composable
fun PhysicalCardOnBoardingDissuade(onClick: () -> Unit, onLaterClick: () -> Unit, modifier: Modifier = Modifier) {
  Column(
    modifier = modifier.fillMaxSize().background(AppTheme.colors.surface.background).padding(20.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
    horizontalAlignment = Alignment.Start,
  ) {
    // align(Alignment.End) overrides the column's Start alignment for this child only, so the
    // close icon sits at the end edge while the text and rows stay at the start.
    Box(
      modifier =
        Modifier.padding(5.dp).align(Alignment.End).clickableRipple(onClick = onLaterClick),
      contentAlignment = Alignment.TopStart,
    ) {
      Image(
        painter = AppIcon.Close.painter(),
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        colorFilter = ColorFilter.tint(AppTheme.colors.text.primary),
      )
    }
    text(
      text = stringResource(StringResources.dissuadeTitle),
      color = AppTheme.colors.text.primary,
      style = AppTheme.typography.heading.large,
      modifier = Modifier.padding(top = 10.dp),
    )
    text(
      text = stringResource(StringResources.dissuadeDescription),
      color = AppTheme.colors.text.primary,
      style = AppTheme.typography.body.medium.regular,
    )
    // This padding adds to the column's 8dp spacing, so the first row sits 16dp below the
    // description, while the second row follows the first with the plain 8dp gap.
    ArgumentScaffold(
      AppIcon.Leaf,
      stringResource(StringResources.dissuadeFirstArgument),
      Modifier.padding(top = 8.dp),
    )
    ArgumentScaffold(AppIcon.Box, stringResource(StringResources.dissuadeSecondArgument))
    // The weighted spacer takes whatever height is left because the column fills the screen, which
    // pushes both buttons to the bottom. If the content is taller than the screen, it gets no
    // height.
    Spacer(modifier = Modifier.weight(1f))
    DSButton(
      text = stringResource(StringResources.dissuadeConfirm),
      style = ButtonStyle.Primary,
      size = ButtonSize.Large,
      onClick = onClick,
      modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
    )
    DSButton(
      text = stringResource(StringResources.dissuadeLater),
      style = ButtonStyle.Secondary,
      size = ButtonSize.Large,
      onClick = onLaterClick,
      modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
    )
  }
}

/**
 * Lays out one icon and label pair inside a rounded, outlined card.
 */
@Composable
private fun ArgumentScaffold(icon: AppIcon, label: String, modifier: Modifier = Modifier) {
  val shape = AppTheme.shapes.medium
  // The caller's modifier is applied first, so any padding it carries lies outside the fill and
  // border. Background and border share one shape so their corners match, and the 16dp padding
  // insets the content inside the border.
  Row(
    modifier =
      modifier
        .background(AppTheme.colors.surface.background, shape)
        .border(1.dp, AppTheme.colors.border.primary, shape)
        .padding(16.dp),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(16.dp),
  ) {
    // Padding applied after size keeps the box at 56dp, so the tinted glyph is drawn in the inner
    // 32dp (56 minus 2 × 12).
    Image(
      painter = icon.painter(),
      contentDescription = null,
      modifier = Modifier.size(56.dp).padding(12.dp),
      colorFilter = ColorFilter.tint(AppTheme.colors.text.primary),
    )
    text(text = label, color = AppTheme.colors.text.secondary, style = AppTheme.typography.body.medium.strong)
  }
}
