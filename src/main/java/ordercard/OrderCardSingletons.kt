/*
 * Provides a shared preview slot that loops the order card Lottie animation from a raw resource at
 * full width inside a PreviewableBox, whose content description names the resource entry.
 */
package ordercard

import app.coreui.utils.PreviewableBox
import app.resources.RawResources
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

object OrderCardSingletons {
    /**
     * A BoxScope extension so align(Alignment.Center) is available; callers must invoke it inside
     * a Box.
     */
    val previewContent: @Composable BoxScope.() -> Unit = {
        val resourceId = RawResources.cardAnimation
        PreviewableBox(
            contentDescription = "Lottie: ${LocalContext.current.resources.getResourceEntryName(resourceId)}",
            modifier = Modifier.fillMaxWidth().align(Alignment.Center),
        ) {
            // The composition is null until the raw resource is parsed, and both calls below
            // accept that null value.
            val composition by rememberLottieComposition(
                spec = LottieCompositionSpec.RawRes(resourceId),
            )

            val progress by animateLottieCompositionAsState(
                composition = composition,
                isPlaying = true,
                iterations = LottieConstants.IterateForever,
            )

            // Progress goes in as a lambda so the current frame is read at draw time.
            LottieAnimation(
                composition = composition,
                progress = { progress },
                Modifier.fillMaxWidth().padding(8.dp),
            )
        }
    }
}
