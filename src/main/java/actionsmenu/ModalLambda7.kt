/*
 * A composable with an empty body; ModalComposables.lambda7 invokes it.
 */
package actionsmenu

import androidx.compose.runtime.Composable

object ModalLambda7 {
    // Emits nothing.
    @Composable
    fun Content() {
    }
}
