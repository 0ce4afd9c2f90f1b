/*
 * Suspend callback that reports SnapshotCaptured to the sink's listener, with a fixed screen name
 * and config and the given index.
 */
package app.replay

internal class SnapshotEmitContinuation(
    private val screenName: String,
    private val options: Replay.ReplayConfig,
    private val sink: EventSink
) : suspend (Int) -> Unit {
    override suspend fun invoke(index: Int) {
        sink.listener.onEvent(SnapshotEvents.SnapshotCaptured(screenName, index, options))
    }
}
