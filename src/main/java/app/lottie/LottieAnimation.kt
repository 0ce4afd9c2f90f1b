package app.lottie

import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.coreui.utils.PreviewableBox
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * A reusable composable for displaying a simple, looping Lottie animation.
 *
 * This composable handles the loading and playback of a Lottie file from the app's raw resources.
 * It is intended for simple animations that play repeatedly.
 *
 * @param rawRes The raw resource ID of the Lottie animation file (e.g., `R.raw.animation_name`).
 * @param modifier The modifier to be applied to the animation view.
 */
@Composable
fun SimpleRepeatedLottieAnimation(
    @RawRes rawRes: Int,
    modifier: Modifier = Modifier,
) {
    // getResourceEntryName throws Resources.NotFoundException when rawRes is not a real resource,
    // so even the label needs a valid ID.
    PreviewableBox(
        "Lottie animation: ${LocalContext.current.resources.getResourceEntryName(rawRes)}"
    ) {
        // The composition stays null while the file loads, and nothing is drawn until it arrives.
        val composition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(rawRes)
        )
        // Int.MAX_VALUE iterations keeps the animation looping indefinitely
        val progress by animateLottieCompositionAsState(composition, true, iterations = Int.MAX_VALUE)
        // Passing progress as a lambda defers the read to draw time, so frames advance without
        // recomposing this function.
        LottieAnimation(
            composition, { progress }, modifier
        )
    }
}

/** [SimpleRepeatedLottieAnimation] under the name and parameter the onboarding screens call it with. */
@Composable
fun simpleRepeatedLottieAnimation(@RawRes resourcePath: Int, modifier: Modifier = Modifier) =
    SimpleRepeatedLottieAnimation(resourcePath, modifier)
