package app.onboarding4

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import app.common.isTrue
import app.resources2.StringResources
import app.ui.error.ErrorEmptyStateCta
import app.ui.error.ErrorEmptyStateLayout
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import designsystem.theme.AppTheme

/**
 * Displays the main loading view, including image, text views.
 *
 * The [type] decides which text view we want to display along with a different
 * CTA for error types. If [type] is null, this [LoadingViewScreen] only shows the
 * shimmering logo.
 */
@Composable
fun LoadingViewScreen(
    type: ErrorType?,
    modifier: Modifier = Modifier,
    onRetryClicked: () -> Unit,
) {
    val context = LocalContext.current
    // The offset is maxHeight times this value: with maxHeight 800 dp the logo sits at 400 dp
    // while loading and moves to 80 dp on error. Both animations run 1000 ms, so position and
    // scale change together.
    val logoPosition =
        animateFloatAsState(
            // For error empty states the logo must be in a desired y-position.
            targetValue = if (type != null) 0.1f else 0.5f,
            animationSpec = tween(durationMillis = 1000),
            label = "Logo position",
        )
    val logoScale =
        animateFloatAsState(
            // For error empty states the image must be downscaled.
            targetValue = if (type != null) 0.7f else 1.0f,
            animationSpec = tween(durationMillis = 1000),
            label = "Logo scale",
        )
    // Padding comes before background, so the background is not drawn under the system bars.
    val scaffoldModifier =
        modifier
            .fillMaxSize()
            .systemBarsPadding()
            .background(AppTheme.colors.background.screen)

    // BoxWithConstraints supplies the maxHeight used for the logo offset.
    BoxWithConstraints(modifier = scaffoldModifier) {
        // factory builds the view once; update runs again whenever type changes, turning the
        // shimmer off for errors and back on for loading.
        AndroidView(
            factory = {
                val shimmer = ShimmerFrameLayout(context)
                shimmer.setShimmer(
                    Shimmer.AlphaHighlightBuilder()
                        .setBaseAlpha(0.7f)
                        .build(),
                )
                val loadingImage = ComposeView(context)
                loadingImage.setContent(
                    content = LoadingScreenLambdas.loadingImageLambda,
                )
                shimmer.addView(loadingImage)
                shimmer
            },
            modifier =
                Modifier
                    .zIndex(zIndex = 1f)
                    .scale(scale = logoScale.value)
                    .fillMaxWidth()
                    .offset(y = maxHeight * logoPosition.value),
            update = { shimmer ->
                if (type != null) {
                    shimmer.hideShimmer()
                } else {
                    shimmer.showShimmer(true)
                }
            },
        )
        LoadingEmptyState(
            error = type,
            modifier =
                Modifier
                    .align(Alignment.Center),
            onRetryClicked = onRetryClicked,
        )
    }
}

/**
 * Renders an error message with an optional call to action button.
 *
 * The retry button is only rendered when the error type asks for one.
 *
 * @param error the type of the empty state to be rendered, if null then the empty state won't be
 *   rendered.
 * @param modifier the [Modifier] for the Composable.
 * @param onRetryClicked lambda to be called when the retry button is clicked.
 */
@Composable
private fun LoadingEmptyState(
    error: ErrorType?,
    modifier: Modifier = Modifier,
    onRetryClicked: () -> Unit,
) {
    // The 400 ms delay shows the text partway through the 1000 ms logo move.
    return AnimatedVisibility(
        visible = error != null,
        // Fade in only after a 400 ms delay.
        enter = fadeIn(animationSpec = tween(delayMillis = 400)),
        exit = fadeOut(),
    ) {
        // Remembered inside the animated content, so the last non-null error survives while the
        // error is null and the content fades out.
        val lastError = remember { mutableStateOf(error) }

        // If the current error state isn't null, update it.
        if (error != null) {
            lastError.value = error
        }

        // If the provided error type is null we might still need to show the previous error type,
        // while it fades out.
        val type = error ?: lastError.value
        // During fade-out error is null, so the remembered error keeps the text on screen until
        // the exit finishes.
        val titleString = type?.titleRes?.let { stringResource(it) }
        val descriptionString = type?.descriptionRes?.let { stringResource(it) }
        // Nothing is rendered when the error type has no title, even if it has a description.
        titleString?.let {
            val cta =
                if (type?.hasRetryButton.isTrue) {
                    // isLoading is true only while fading out, when the error has already been
                    // cleared.
                    ErrorEmptyStateCta(
                        label = stringResource(StringResources.ResourceIds.retry),
                        onClicked = onRetryClicked,
                        isLoading = error == null,
                    )
                } else {
                    null
                }
            ErrorEmptyStateLayout(
                topContent = LoadingScreenLambdas.loadingLogoLambda,
                title = titleString,
                modifier = modifier.fillMaxSize(),
                weighted = true,
                description = descriptionString,
                cta = cta,
            )
        }
    }
}
