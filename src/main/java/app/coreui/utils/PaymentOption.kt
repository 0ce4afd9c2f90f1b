/*
 * Draws a full-width card row with a fixed add-card title, a secondary description line and a
 * trailing tinted dots icon, styled from the theme's shapes, colors and typography. Click handling
 * and its ripple are attached only when onClick is non-null; with null the row is not clickable.
 */
package app.coreui.utils

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import app.ui.common.clickableRipple
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

/**
 * Modifier order matters: clip comes before the clickable ripple so the ripple stays inside the
 * medium shape, and padding comes last so the 16dp inset lies inside the border and the clickable
 * area.
 */
@Composable
fun paymentOption(
  modifier: Modifier = Modifier,
  onClick: (() -> Unit)? = null,
  description: String? = null,
) = Row(
  modifier = modifier
    .fillMaxWidth()
    .clip(AppTheme.shapes.medium)
    .background(
      color = AppTheme.colors.surface.background,
      shape = AppTheme.shapes.medium,
    )
    .border(
      width = 1.dp,
      color = AppTheme.colors.border.default,
      shape = AppTheme.shapes.medium,
    )
    .then(if (onClick != null) Modifier.clickableRipple(onClick = onClick) else Modifier)
    .padding(all = 16.dp),
  verticalAlignment = Alignment.CenterVertically,
) {
  // Weight 1f gives the text column all width left after the 24dp icon.
  Column(
    modifier = Modifier.weight(1f),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    text(
      stringResource(StringResources.payment_card_add_card),
      color = AppTheme.colors.text.primary,
      style = AppTheme.typography.title.medium,
    )

    VerticalSpace(4.dp)

    // A null description falls back to the default description string.
    text(
      description ?: stringResource(StringResources.payment_card_add_card_description),
      color = AppTheme.colors.text.secondary,
      style = AppTheme.typography.body.small.regular,
    )
  }

  Image(
    painter = Icon2.Dots.painter(),
    contentDescription = null,
    modifier = Modifier.size(24.dp),
    colorFilter = ColorFilter.tint(AppTheme.colors.text.primary),
  )
}
