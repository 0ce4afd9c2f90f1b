/*
 * Defines composable lambdas for the landing screen: a logo, a centred title with a gradient
 * highlight and a banner, all run in an AnimatedVisibilityScope receiver. It also defines two
 * inert copies of the whole screen on the primary surface colour. Because they are fields of an
 * object, each lambda is built once and the same instance is handed out every time.
 */
package app.landing

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources2.StringResources.ResourceIds
import designsystem.theme.AppTheme
import app.text.text
import designsystem.drawables.AppDrawables

object LandingComposableSingletons {
  /**
   * The logo is a fixed 64 dp square clipped to the theme's large shape; a null content
   * description leaves it out of accessibility services.
   */
  val logoLambda: @Composable (AnimatedVisibilityScope.() -> Unit) = {
    Image(
      painter = painterResource(AppDrawables.brandLogo),
      contentDescription = null,
      modifier = Modifier
        .size(64.dp)
        .clip(AppTheme.shapes.large)
    )
  }
  val titleLambda: @Composable (AnimatedVisibilityScope.() -> Unit) = {
    text(
      text = buildAnnotatedString {
        val highlightText = stringResource(ResourceIds.highlightText)
        val fullText = stringResource(ResourceIds.fullText)
        // indexOf is case-sensitive and finds only the first match, or returns -1 when the
        // highlight is absent. In that case the text is shown unstyled. For example, a highlight
        // of "your wallet" in "Your keys, your wallet" starts at 11, so the span runs from 11 up
        // to the exclusive end 22.
        val highlightStart = fullText.indexOf(highlightText)
        append(fullText)
        // Paint the highlighted part of the text with a gradient
        if (highlightStart >= 0) {
          addStyle(SpanStyle(brush = Brush.gradientBrush()), highlightStart.coerceAtLeast(0), highlightStart + highlightText.length)
        }
      },
      style = AppTheme.typography.title.large,
      color = AppTheme.colors.surface.primary,
      textAlign = TextAlign.Center,
    )
  }
  /**
   * With no height modifier, the banner fills the width and its height follows from the image.
   */
  val bannerLambda: @Composable (AnimatedVisibilityScope.() -> Unit) = {
    Image(
      painter = painterResource(AppDrawables.landingBanner),
      contentDescription = null,
      modifier = Modifier
        .fillMaxWidth()
    )
  }
  /**
   * The callbacks are empty and nothing animates in, so this copy of the screen ignores taps. The
   * second lambda is identical.
   */
  val backgroundLambda: @Composable (() -> Unit) = {
    showLandingScreen(
      animateIn = false,
      onFirstButtonClick = {},
      onSecondButtonClick = {},
      onThirdButtonClick = {},
      modifier = Modifier.background(AppTheme.colors.surface.primary),
    )
  }
  val secondBackgroundLambda: @Composable (() -> Unit) = {
    showLandingScreen(
      animateIn = false,
      onFirstButtonClick = {},
      onSecondButtonClick = {},
      onThirdButtonClick = {},
      modifier = Modifier.background(AppTheme.colors.surface.primary),
    )
  }
}
