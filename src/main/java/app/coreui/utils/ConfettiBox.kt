/*
 * Draws a confetti animation behind Compose content. The Box records its measured height, and an
 * embedded ConfettiView fills the box. Its update step either sizes the view to that height and
 * starts it, or stops it.
 */
package app.coreui.utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.viewinterop.AndroidView
import app.confetti.ConfettiView

@Composable
fun ConfettiBox(
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.TopCenter,
    matchContentHeight: Boolean = true,
    confettiPerCycle: Int = 3,
    confettiSizes: List<Float> = listOf(10f, 5f, 7f),
    content: @Composable BoxScope.() -> Unit,
) {
    // Measured height in pixels, which stays 0 until the first layout pass.
    var height by remember { mutableIntStateOf(0) }

    // Keyed on matchContentHeight; because the lambda reads height, a new measurement reruns the
    // update.
    val updateView = remember(matchContentHeight) {
        { view: ConfettiView ->
            if (matchContentHeight) {
                view.layoutParams = view.layoutParams.apply { this.height = height }
                view.start()
            } else {
                view.stop()
            }
        }
    }

    Box(
        modifier = modifier.onSizeChanged { height = it.height },
        contentAlignment = alignment
    ) {
        // The factory runs once, so later changes to confettiPerCycle or confettiSizes are not
        // applied.
        AndroidView(
            factory = { ConfettiView(it).also { confetti ->
                confetti.confettiPerCycle = confettiPerCycle
                confetti.confettoSize = confettiSizes
            } },
            modifier = Modifier.fillMaxSize(),
            update = updateView
        )
        // This is drawn after the confetti, so it sits on top.
        content()
    }
}
