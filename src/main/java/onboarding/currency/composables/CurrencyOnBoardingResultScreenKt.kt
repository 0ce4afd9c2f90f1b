/*
 * Renders a result screen: a centered header with a tinted checkmark, an optional card offering an
 * unlock action, and a text-style finish button. The public screen stacks these in one column. The
 * header takes weight 1f, so it absorbs the spare height and pushes the card and button to the
 * bottom. The screen keeps no state of its own: whether the card shows comes from hasUnlocked, and
 * both clicks go straight to caller lambdas.
 */
package onboarding.currency.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import designsystem.drawables.AppDrawables as DrawableRes2
import app.resources2.StringResources.ResourceIds
import app.text.text
import app.ui.sizes.IconSize
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

/**
 * Shows a shadowed card with an image, title, description and full-width unlock button. The
 * button's click is passed through unchanged, so the caller alone decides what unlocking does.
 */
@Composable
private fun CurrencyOnBoardingResultCard(onUnlockClick: () -> Unit, modifier: Modifier = Modifier) {
  Surface(
    modifier = modifier,
    shape = AppTheme.shapes.large,
    color = AppTheme.colors.surface.default,
    shadowElevation = 10.dp
  ) {
    Image(
      painter = painterResource(DrawableRes2.resultImage),
      contentDescription = null,
      contentScale = ContentScale.FillWidth,
      modifier = Modifier.fillMaxWidth()
    )

    // Children align to Start, but each text sets TextAlign.Center, so lines center within that
    // text's own width rather than across the column.
    Column(modifier = Modifier.padding(20.dp), horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.spacedBy(10.dp)) {
      // The title is inset 60dp per side plus 30dp on top, far more than the description's 16dp,
      // so it wraps on a narrower line.
      text(
        text = stringResource(ResourceIds.resultTitle),
        color = AppTheme.colors.onSurface,
        style = AppTheme.typography.titleLarge,
        textAlign = TextAlign.Center,
        modifier = Modifier.padding(horizontal = 60.dp).padding(top = 30.dp)
      )

      text(
        text = stringResource(ResourceIds.resultDescription),
        color = AppTheme.colors.onSurface,
        style = AppTheme.typography.bodyLarge,
        textAlign = TextAlign.Center,
        modifier = Modifier.padding(horizontal = 16.dp)
      )

      DSButton(
        text = stringResource(ResourceIds.unlockButtonText),
        onClick = onUnlockClick,
        size = ButtonSize.Large,
        modifier = Modifier.fillMaxWidth()
      )
    }
  }
}

/**
 * Centers its content vertically within whatever height the caller's modifier gives it; the
 * checkmark has no content description.
 */
@Composable
private fun CurrencyOnBoardingResultHeader(modifier: Modifier = Modifier) {
  Column(
    modifier = modifier,
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically)
  ) {
    // The 18dp bottom padding adds to the column's 6dp spacing, giving 24dp between the icon and
    // the title.
    Image(
      Icon2.Checkmark.painter(),
      null,
      modifier = Modifier.padding(bottom = 18.dp)
        .size(IconSize.XLarge.size),
      colorFilter = ColorFilter.tint(AppTheme.colors.primary.main)
    )

    text(
      text = stringResource(ResourceIds.headerTitle),
      color = AppTheme.colors.onSurface,
      style = AppTheme.typography.headlineMedium,
      textAlign = TextAlign.Center
    )
    text(
      text = stringResource(ResourceIds.headerSubtitle),
      color = AppTheme.colors.onSurfaceVariant,
      style = AppTheme.typography.bodyMedium,
      textAlign = TextAlign.Center
    )
  }
}

@Composable
fun CurrencyOnBoardingResultScreen(
  hasUnlocked: Boolean,
  onUnlockButtonClicked: () -> Unit,
  onFinishButtonClicked: () -> Unit,
  modifier: Modifier = Modifier
) {
  // Background comes before systemBarsPadding, so the color also fills behind the system bars
  // while content is inset first by the bars, then by 20dp.
  Column(
    modifier = modifier.background(AppTheme.colors.background.primary)
      .systemBarsPadding()
      .padding(20.dp),
    verticalArrangement = Arrangement.spacedBy(20.dp),
    horizontalAlignment = Alignment.Start,
  ) {
    CurrencyOnBoardingResultHeader(Modifier.weight(1f))
    // When hasUnlocked is true the card is skipped, and the weighted header grows into the freed
    // height.
    if (!hasUnlocked) CurrencyOnBoardingResultCard(onUnlockButtonClicked)
    DSButton(
      text = stringResource(ResourceIds.finishButtonText),
      onClick = onFinishButtonClicked,
      size = ButtonSize.Large,
      style = ButtonStyle.Text,
      modifier = Modifier.fillMaxWidth()
    )
  }
}
