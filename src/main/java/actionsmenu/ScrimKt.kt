/*
 * Draws a full-screen colour layer whose opacity animates between 0 and 1 as visible changes. Only
 * while visible does it take taps and an accessibility click, which call onDismiss.
 */
package actionsmenu

import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics

@Composable
fun Scrim(color: Color, onDismiss: () -> Unit, visible: Boolean) {
  // Color.Unspecified means there is no scrim, so nothing is drawn and no dismiss handling is set
  // up.
  if (color == Color.Unspecified) return

  val alpha by animateFloatAsState(
    targetValue = if (visible) 1f else 0f,
    animationSpec = TweenSpec(),
    label = "scrim-alpha",
  )

  val dismissModifier =
    if (visible) {
      // Keying pointerInput on onDismiss restarts tap detection when a new callback is passed, so
      // an old lambda is never called.
      Modifier.pointerInput(onDismiss) { detectTapGestures { onDismiss() } }.semantics(mergeDescendants = true) {
        contentDescription = "close"
        onClick {
          onDismiss()
          true
        }
      }
    } else {
      // While hidden, the fading layer still draws but takes no input.
      Modifier
    }

  Canvas(modifier = Modifier.fillMaxSize().then(dismissModifier)) { drawRect(color = color, alpha = alpha) }
}
