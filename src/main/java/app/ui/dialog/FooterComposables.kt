/*
 * Renders a bottom footer chosen by a FooterSettings value: nothing, a single skip button, or a
 * selection bar with a status area and an action button. Footer animates the bar in and out, pads
 * it above the navigation bar and keyboard, and hands selection states to FooterVisible. Every
 * button calls the same onButtonClicked, so callers tell clicks apart only by the settings they
 * passed.
 */
package app.ui.dialog

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cta.ButtonSize
import cta.DSButton as AppButton
import app.engagement.selection.FooterSettings
import app.engagement.selection.FooterSettings.FooterSettingsNone
import app.engagement.selection.FooterSettings.FooterSettingsSelection.FooterSettingsSelectedCount
import app.engagement.selection.FooterSettings.FooterSettingsSelection
import app.engagement.selection.FooterSettings.FooterSettingsSelection.FooterSettingsSelectionNone
import app.engagement.selection.FooterSettings.FooterSettingsSkip
import app.resources2.StringResources.ActivityPlurals
import app.resources2.StringResources.ResourceIds
import app.text.text
import designsystem.theme.AppTheme

/**
 * Visibility depends only on the settings type. Any value other than FooterSettingsNone shows the
 * bar, and a switch to FooterSettingsNone slides it out over 500 ms.
 */
@Composable
fun Footer(
  footerSettings: FooterSettings,
  modifier: Modifier = Modifier,
  onButtonClicked: () -> Unit,
) = with(footerSettings) {
  // Slides in from and out to the bottom by the footer's full height.
  AnimatedVisibility(
    visible = footerSettings !is FooterSettingsNone,
    enter = slideInVertically(
      animationSpec = tween(500, easing = FastOutSlowInEasing),
      initialOffsetY = { i -> i }),
    exit = slideOutVertically(
      animationSpec = tween(500, easing = FastOutSlowInEasing),
      targetOffsetY = { i -> i }
    )
  )
  {
    Box(
      modifier = modifier
        .fillMaxWidth()
        .navigationBarsPadding()
        .imePadding()
    ) {
      // The label is needed here. Inside AnimatedVisibility and Box, a bare this is the animation
      // or box scope, not footerSettings.
      when (this@with) {
        is FooterSettingsNone -> Unit
        is FooterSettingsSkip ->
          AppButton(
            text = skipText,
            modifier = Modifier
              .fillMaxWidth()
              .padding(horizontal = 20.dp, vertical = 10.dp),
            size = ButtonSize.Large,
            onClick = onButtonClicked
          )

        is FooterSettingsSelection -> {
          // The when branch smart-casts the settings, so the selection subtype is passed on
          // directly.
          FooterVisible(this@with, onButtonClicked)
        }
      }
    }
  }
}

/**
 * Lays out a 68 dp elevated row in two equal-weight halves, with a status area on the left and the
 * action button on the right.
 */
@Composable
private fun FooterVisible(
  selection: FooterSettingsSelection,
  onButtonClicked: () -> Unit,
) =
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .height(68.dp)
      .shadow(10.dp)
      .background(AppTheme.colors.background.elevated)
      .padding(horizontal = 20.dp),
    verticalAlignment = Alignment.CenterVertically
  ) {
    // Below, selectedCount is passed twice. The first picks the plural form and the second fills
    // the number into that string, so 3 gives the plural text showing 3.
    with(selection) {
      // Here this is the selection, while RowScope stays an implicit receiver, so weight still
      // resolves. FooterSettingsSelectionNone shows a spinner in place of the count.
      when (this) {
        is FooterSettingsSelectionNone ->
          Box(modifier = Modifier.weight(1f)) {
            CircularProgressIndicator(
              modifier = Modifier
                .size(18.dp)
                .align(Alignment.Center),
              strokeWidth = 2.dp
            )
          }
        is FooterSettingsSelectedCount ->
          text(
            text = LocalContext.current.resources.getQuantityString(
              ActivityPlurals.selected_count, selectedCount, selectedCount
            ),
            modifier = Modifier.weight(1f),
            style = AppTheme.typography.body.medium.regular,
            color = AppTheme.colors.text.primary
          )
      }
    }
    // fillMaxHeight comes after the 8 dp vertical padding, so it stretches the button to 68 − 16 =
    // 52 dp.
    AppButton(
      text = stringResource(ResourceIds.footer_button_label),
      modifier = Modifier
        .weight(1f)
        .padding(vertical = 8.dp)
        .fillMaxHeight(),
      size = ButtonSize.Large,
      onClick = onButtonClicked
    )
  }
