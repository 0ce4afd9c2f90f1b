/*
 * A composable with an empty body; ModalComposables.lambda5 invokes it.
 */
package actionsmenu

import androidx.compose.runtime.Composable

object ModalLambda5 {
    // Emits nothing.
    @Composable
    fun Content() {
    }
}
