/*
 * Calls DSModalScaffold with a scrim of 0.5f. Its header, content and actions slots are filled
 * with the dashed placeholder lambdas from ModalComposables.
 */
package actionsmenu

import androidx.compose.runtime.Composable

object PlaceholderModalScaffold {
    @Composable
    fun Content() {
        DSModalScaffold(
            scrim = 0.5f,
            header = ModalComposables.headerSlotPlaceholder,
            content = ModalComposables.contentSlotPlaceholder,
            actions = ModalComposables.actionsSlotPlaceholder
        )
    }
}
