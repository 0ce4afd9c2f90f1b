/*
 * A composable with an empty body; ModalComposables.lambda3 invokes it.
 */
package actionsmenu

import androidx.compose.runtime.Composable

object ModalLambda3 {
    // Emits nothing.
    @Composable
    fun Content() {
    }
}
