package actionsmenu

import androidx.compose.runtime.Composable

object ModalLambda12 {
    @Composable
    fun Content() {
        // Slots come from ModalComposables, so their references stay stable across recompositions.
        DSModalScaffold(
            scrim = 0.5f,
            header = ModalComposables.lambda9,
            content = ModalComposables.lambda10,
            actions = ModalComposables.lambda11
        )
    }
}
