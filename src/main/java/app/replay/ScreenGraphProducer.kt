/*
 * Holds a web view bridge, a replay state flow, a screen graph factory and a recorder factory,
 * plus a logger tagged ScreenGraphProducer.
 */
package app.replay

import kotlinx.coroutines.flow.MutableStateFlow

internal class ScreenGraphProducer(
    private val externalViewsProcessor: WebViewBridge,
    private val snapshotStateFlow: MutableStateFlow<ReplayState>,
    private val treeTraverser: ScreenGraphFactory,
    private val viewBitmapProviderFactory: RecorderFactory
) {

    private val logger = Logging.TaggedLogger("ScreenGraphProducer")

}
