/*
 * A composable with an empty body; ModalComposables.lambda1 invokes it.
 */
package actionsmenu

import androidx.compose.runtime.Composable

object ModalLambda1 {
    // Emits nothing.
    @Composable
    fun Content() {
    }
}
