/*
 * Builds an animated landing screen on a black background: an upper gradient panel that holds a
 * logo, a title and a banner, and a bottom card with three buttons. The public entry point only
 * forwards to a private builder. Every AnimatedVisibility in that builder reads one shared
 * transition state, and each one's enter delay staggers its part. The gradient color stops are
 * shared with a public Brush helper, so both draw the same colors.
 */
package app.landing

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.landing.ui.LandingButtonsCard

@Composable
fun showLandingScreen(
    animateIn: Boolean,
    onFirstButtonClick: () -> Unit,
    onSecondButtonClick: () -> Unit,
    onThirdButtonClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Forwards every argument unchanged, so the public signature and the private builder must be
    // kept in step.
    buildLandingScreen(
        animateIn = animateIn,
        onFirstButtonClick = onFirstButtonClick,
        onSecondButtonClick = onSecondButtonClick,
        onThirdButtonClick = onThirdButtonClick,
        modifier = modifier
    )
}

@Composable
private fun buildLandingScreen(
    animateIn: Boolean,
    onFirstButtonClick: () -> Unit,
    onSecondButtonClick: () -> Unit,
    onThirdButtonClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // remember has no key, so only the animateIn value from the first composition counts, and
    // later changes are ignored.
    val visibilityState =
        remember {
            // When animateIn is false, the state starts and ends visible, so nothing animates.
            // When it is true, it starts hidden and moves to visible on first composition.
            MutableTransitionState(!animateIn).apply { targetState = true }
        }

    Box(
        modifier =
            modifier
                .fillMaxSize()
                .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        // This outer fade (700 ms after 100 ms) wraps the nested animations, which play their own
        // enter specs against the same state.
        AnimatedVisibility(
            visibleState = visibilityState,
            enter = fadeIn(animationSpec = tween(durationMillis = 700, delayMillis = 100))
        ) {
            Column(
                modifier = Modifier.fillMaxSize().navigationBarsPadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // weight(1f) gives this panel whatever height the bottom card leaves free. The
                // gradient is drawn before the status bar and padding modifiers, so it fills the
                // whole panel, including the area under the status bar.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .drawGradientBackground()
                        .statusBarsPadding()
                        .padding(horizontal = 20.dp)
                        .padding(top = 30.dp),
                    verticalArrangement = Arrangement.SpaceAround,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The slide and the fade share the 800 ms delay and the 1000 ms duration, so
                    // the logo moves and fades in together with the other two items.
                    AnimatedVisibility(
                        visibleState = visibilityState,
                        enter = slideInVertically(
                            animationSpec = tween(durationMillis = 1000, delayMillis = 800)
                        ) + fadeInTransition,
                        label = "Logo",
                        content = LandingComposableSingletons.logoLambda
                    )
                    AnimatedVisibility(
                        visibleState = visibilityState,
                        enter = fadeInTransition,
                        label = "Text",
                        content = LandingComposableSingletons.titleLambda
                    )
                    // The banner starts half its own height lower: a 200 px banner begins 100 px
                    // down, then slides up.
                    AnimatedVisibility(
                        visibleState = visibilityState,
                        enter = slideInVertically(
                            animationSpec = tween(durationMillis = 1000, delayMillis = 800),
                            initialOffsetY = { fullHeight -> fullHeight / 2 }
                        ) + fadeInTransition,
                        label = "Almetix Card",
                        content = LandingComposableSingletons.bannerLambda
                    )
                }

                // The 1800 ms delay equals the upper items' 800 ms delay plus their 1000 ms
                // duration, so the card appears only after they finish. Its 600 ms slide settles
                // before its 1000 ms fade completes.
                AnimatedVisibility(
                    visibleState = visibilityState,
                    enter = fadeIn(
                        animationSpec = tween(durationMillis = 1000, delayMillis = 1800)
                    ) + slideInVertically(
                        animationSpec = tween(
                            durationMillis = 600,
                            delayMillis = 1800,
                            easing = LinearOutSlowInEasing
                        ),
                        initialOffsetY = { fullHeight -> fullHeight / 2 }
                    ),
                    label = "Bottom Card"
                ) {
                    // The first, second and third callbacks map, in that order, to the card's
                    // login, activate-account and recover actions.
                    LandingButtonsCard(
                        onLoginClicked = onFirstButtonClick,
                        onActivateAccountClicked = onSecondButtonClick,
                        onRecoverClicked = onThirdButtonClick,
                        modifier = Modifier.padding(horizontal = 20.dp).padding(bottom = 12.dp)
                    )
                }
            }
        }
    }
}

/**
 * A single shared enter spec keeps the logo, title and banner fades in sync.
 */
private val fadeInTransition = fadeIn(animationSpec = tween(durationMillis = 1000, delayMillis = 800))

/**
 * Eight stops are spaced about one seventh apart from 0 to 1.
 */
private val atmosphericGradientColors =
    arrayOf(
        0.0f to Color(0xFFCE55B0),
        0.14f to Color(0xFFF34DAC),
        0.29f to Color(0xFFF48E66),
        0.43f to Color(0xFFF0B832),
        0.57f to Color(0xFFB2CE37),
        0.71f to Color(0xFF63D7AF),
        0.86f to Color(0xFF1CC2DF),
        1f to Color(0xFF0580E6)
    )

// Colored gradient, darkened by a radial vignette and a fade to black at the bottom
private fun Modifier.drawGradientBackground(): Modifier =
    this.drawBehind {
        // The infinite coordinates resolve to the drawing edges, so this gradient runs from just
        // past the bottom-left corner to the top-right. At 0.7 alpha, the black box background
        // shows through.
        drawRect(
            brush =
                Brush.linearGradient(
                    colorStops = *atmosphericGradientColors,
                    start = Offset(-65f, Float.POSITIVE_INFINITY),
                    end = Offset(Float.POSITIVE_INFINITY, 0f)
                ),
            alpha = 0.7f
        )

        // The gradient is centered on the panel by default. Its edges darken toward 93% black at
        // 0.9 of the width from the center.
        drawRect(
            brush =
                Brush.radialGradient(
                    colors = listOf(Color.Transparent, Color.Black.copy(alpha = 0.93f)),
                    radius = size.width * 0.9f
                )
        )

        // Drawn last, this layer covers the bottom 150 dp with a fade to full black, so the panel
        // blends into the black area behind the bottom card.
        drawRect(
            brush =
                Brush.linearGradient(
                    colors = listOf(Color.Transparent, Color.Black),
                    start = Offset(0f, size.height - 150.dp.toPx()),
                    end = Offset(0f, size.height)
                )
        )
    }

/**
 * With no start or end given, it uses the library's default span and the same stops as the panel
 * gradient.
 */
fun Brush.Companion.gradientBrush(): Brush = linearGradient(colorStops = *atmosphericGradientColors)
