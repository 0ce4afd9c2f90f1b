/*
 * A composable with an empty body; ModalComposables.lambda6 invokes it.
 */
package actionsmenu

import androidx.compose.runtime.Composable

object ModalLambda6 {
    // Emits nothing.
    @Composable
    fun Content() {
    }
}
