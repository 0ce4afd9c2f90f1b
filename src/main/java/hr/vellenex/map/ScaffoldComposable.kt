/*
 * Composable wrapper that places the fragment's rendered content inside DSScaffold. The scaffold
 * is driven by the scaffold state the fragment holds, so messages and sheets shown through that
 * state appear around this content.
 */
package hr.vellenex.map

import androidx.compose.runtime.Composable
import app.toast.DSScaffold

internal class ScaffoldComposable(private val fragment: EvviNoFragment) {

    @Composable
    operator fun invoke() {
        val scaffoldState = EvviNoFragment.getScaffoldStateFor(fragment)
        DSScaffold(scaffoldState = scaffoldState, content = {
            EvviNoFragment.renderContent(fragment, this)
        })
    }
}
