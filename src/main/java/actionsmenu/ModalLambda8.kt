/*
 * A composable with an empty body; ModalComposables.lambda8 invokes it.
 */
package actionsmenu

import androidx.compose.runtime.Composable

object ModalLambda8 {
    // Emits nothing.
    @Composable
    fun Content() {
    }
}
