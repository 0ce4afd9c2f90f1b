/*
 * Holds the two image composables that the loading screen draws. Each is built once inside a
 * private singleton and exposed through a public val, so callers always get the same lambda
 * instance.
 */
package app.onboarding4

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import designsystem.drawables.AppDrawables
import designsystem.drawables.AppDrawables as CardImages

/**
 * Contains cached and reused lambdas for [LoadingScreen].
 */
object LoadingScreenLambdas {

  val loadingImageLambda: @Composable () -> Unit = LoadingImageLambda.instance

  val loadingLogoLambda: @Composable () -> Unit = LoadingLogoLambda.instance

  private object LoadingImageLambda {

    /**
     * Shows the loading artwork at its own size. It has no content description, so accessibility
     * services treat it as decorative.
     */
    val instance: @Composable () -> Unit = {
      Image(
        painter = painterResource(AppDrawables.loadingImage),
        contentDescription = null,
        modifier = Modifier.wrapContentSize(),
      )
    }
  }

  private object LoadingLogoLambda {

    /**
     * The logo is fixed at 148 dp tall and, like the loading image, has no accessibility label.
     */
    val instance: @Composable () -> Unit = {
      Image(
        painter = painterResource(CardImages.loadingLogo),
        contentDescription = null,
        modifier = Modifier.height(148.dp),
      )
    }
  }
}
