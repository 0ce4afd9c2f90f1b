/*
 * Provides three pages for the home onboarding flow, each exposed as a composable lambda that
 * takes a page index. Each lambda delegates to a private singleton whose invoke operator draws the
 * page, so callers only see the lambdas. Every page has the same layout: a padded column with its
 * own tracking key, a title and a description, then a visual centered in the leftover height. The
 * first page shows a static image and the other two show animations.
 */
package app.onboarding4

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.lottie.simpleRepeatedLottieAnimation
import app.resources2.StringResources
import app.text.text
import designsystem.theme.AppTheme
import ui.tracking.trackScreen
import assets.OnboardingDrawables
import assets.OnboardingIllustrations

/**
 * A collection of onboarding composable functions for the home onboarding flow.
 * Each step lambda receives the page index, which it does not use.
 */
internal object OnboardingComposables {
  /**
   * The Int matches a (Int) -> Unit page slot but is never read, so the page looks the same at any
   * index.
   */
  val step1Lambda: @Composable (Int) -> Unit =
    {
      Step1Content()
    }

  val step2Lambda: @Composable (Int) -> Unit =
    {
      Step2Content()
    }

  val step3Lambda: @Composable (Int) -> Unit =
    {
      Step3Content()
    }

  /** First step displaying a text explanation with an image. */
  private object Step1Content {
    @Composable
    operator fun invoke() {
      // spacedBy(16dp) puts a gap between every pair of children, spacers included, so the fixed
      // gaps are counted before the weighted spacers share what height is left.
      Column(
        modifier = Modifier
          .padding(horizontal = 20.dp)
          .trackScreen("onboarding_home_step1"),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
      ) {
        text(
          text = stringResource(StringResources.ResourceIds.onboardingHomeStep1Title),
          style = AppTheme.typography.heading().primary(),
          color = AppTheme.colors.text().primary()
        )
        text(
          text = stringResource(StringResources.ResourceIds.onboardingHomeStep1Description),
          style = AppTheme.typography.body().medium().regular(),
          color = AppTheme.colors.text().primary()
        )
        // Both spacers have weight 1f, so the leftover height is split evenly above and below the
        // visual. For example, 200dp left over gives 100dp to each spacer, which centers the
        // visual vertically.
        Spacer(Modifier.weight(1f))
        Box(
          modifier = Modifier.fillMaxWidth(),
          contentAlignment = Alignment.TopStart,
        ) {
          // The image's own align(Center) takes precedence over the Box's TopStart alignment for
          // this child. A null contentDescription marks the image as decorative, so accessibility
          // services skip it.
          Image(
            modifier = Modifier.fillMaxSize().align(Alignment.Center),
            painter = painterResource(OnboardingDrawables.homeStep1Image),
            contentDescription = null,
          )
        }
        // Its weight must match the spacer above, or the visual moves off center.
        Spacer(Modifier.weight(1f))
      }
    }
  }

  /** Second step displaying a text explanation with an animation. */
  private object Step2Content {
    @Composable
    operator fun invoke() {
      Column(
        modifier = Modifier
          .padding(horizontal = 20.dp)
          .trackScreen("onboarding_home_step2"),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
      ) {
        text(
          text = stringResource(StringResources.ResourceIds.onboardingHomeStep2Title),
          style = AppTheme.typography.heading().primary(),
          color = AppTheme.colors.text().primary()
        )
        text(
          text = stringResource(StringResources.ResourceIds.onboardingHomeStep2Description),
          style = AppTheme.typography.body().medium().regular(),
          color = AppTheme.colors.text().primary()
        )
        Spacer(Modifier.weight(1f))
        // Spans the column's full width and is centered between the two weighted spacers, just
        // like the Step1 image.
        simpleRepeatedLottieAnimation(
          modifier = Modifier.fillMaxWidth(),
          resourcePath = OnboardingIllustrations.homeStep2Animation
        )
        Spacer(Modifier.weight(1f))
      }
    }
  }

  /** Third step displaying a text explanation with an animation. */
  private object Step3Content {
    @Composable
    operator fun invoke() {
      // Only the tracking key, the strings and the animation path differ from the other pages, so
      // a layout change must be made in all three objects to keep the pages consistent.
      Column(
        modifier = Modifier
          .padding(horizontal = 20.dp)
          .trackScreen("onboarding_home_step3"),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
      ) {
        text(
          text = stringResource(StringResources.ResourceIds.onboardingHomeStep3Title),
          style = AppTheme.typography.heading().primary(),
          color = AppTheme.colors.text().primary()
        )
        text(
          text = stringResource(StringResources.ResourceIds.onboardingHomeStep3Description),
          style = AppTheme.typography.body().medium().regular(),
          color = AppTheme.colors.text().primary()
        )
        Spacer(Modifier.weight(1f))
        simpleRepeatedLottieAnimation(
          modifier = Modifier.fillMaxWidth(),
          resourcePath = OnboardingIllustrations.homeStep3Animation
        )
        Spacer(Modifier.weight(1f))
      }
    }
  }
}
