/*
 * A composable with an empty body; ModalComposables.lambda2 invokes it.
 */
package actionsmenu

import androidx.compose.runtime.Composable

object ModalLambda2 {
    // Emits nothing.
    @Composable
    fun Content() {
    }
}
