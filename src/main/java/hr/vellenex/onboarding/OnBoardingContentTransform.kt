/*
 * Supplies the onboarding step transition: the incoming step slides in leftward and fades in,
 * while the outgoing one slides out leftward and fades out.
 */
package hr.vellenex.onboarding

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedContentTransitionScope.SlideDirection
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import prompts.pending.PromptSource.PromptType

internal object OnBoardingContentTransform {
    /**
     * The lambda ignores the initial and target states, so every step change animates the same
     * way, whichever way the index moves.
     */
    val Instance: AnimatedContentTransitionScope<PromptType>.() -> ContentTransform = {
        slideIntoContainer(SlideDirection.Left) + fadeIn() togetherWith
            slideOutOfContainer(SlideDirection.Left) + fadeOut()
    }
}
