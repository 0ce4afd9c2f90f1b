/*
 * Builds the welcome modal's image composable once in a private singleton and exposes that same
 * instance through a public val.
 */
package app.onboarding4

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import designsystem.drawables.AppDrawables as CardImages

/**
 * Contains cached and reused lambdas for [WelcomeModal].
 */
object WelcomeModalLambdas {

  val welcomeImageLambda: @Composable () -> Unit = WelcomeImageLambda.instance

  private object WelcomeImageLambda {

    /**
     * With no content description, accessibility services skip this image as decorative.
     */
    val instance: @Composable () -> Unit = {
      Image(
        painter = painterResource(CardImages.welcomeImage),
        contentDescription = null,
      )
    }
  }
}
