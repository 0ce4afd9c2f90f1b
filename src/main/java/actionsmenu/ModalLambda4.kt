/*
 * A composable with an empty body; ModalComposables.lambda4 invokes it.
 */
package actionsmenu

import androidx.compose.runtime.Composable

object ModalLambda4 {
    // Emits nothing.
    @Composable
    fun Content() {
    }
}
