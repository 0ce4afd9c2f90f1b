/*
 * Turns a completed capture into a screen graph for a ScreenGraphListener, or records a failure
 * for the step. onResult takes the screenshot and builds the graph with the session's tree
 * traverser. It stamps the graph with title and stepId, then either delivers it at once or hands
 * delivery to the external views processor. onError logs the message and records an unexpected
 * failure tagged with stepId.
 */
package app.replay

import android.view.View
import android.view.ViewGroup

/**
 * Handles the capture result. It will be called when the capture is completed with or without error.
 */
class CaptureResultHandler(
    val container: ViewGroup,
    val captureState: CaptureSession,
    val decorators: Array<ScreenEventParam>,
    val screenGraphFactory: (View, CaptureRequest.CaptureResult) -> ViewNode,
    val screenGraphListener: ScreenGraphListener,
    val title: String,
    val stepId: String
) : CaptureRequest.CaptureCallback {
    override fun onError(error: String) {
        captureState.logger.i(error)
        captureState.snapshotStateFlow.a(
            ReplayState.Failed(
                ReplayState.FailureReason.UnexpectedFailure,
                stepId
            )
        )
    }

    override fun onResult(captureResult: CaptureRequest.CaptureResult) {
        val screenshot = captureResult.screenshot(container)
        captureState.snapshotStateFlow.a(ReplayState.Finished)
        val screenGraph = captureState.treeTraverser.create(
            container,
            decorators,
            captureState.externalViewsProcessor,
            captureResult,
            ScrollBounds(container, captureResult.id),
            screenGraphFactory,
            NoOpListeners.noOpUnitAction
        ).apply {
            // The qualifier is needed because inside apply the bare names would resolve to the
            // graph's own title and stepId.
            title = this@CaptureResultHandler.title
            stepId = this@CaptureResultHandler.stepId
        }

        val externalViewsProcessor = captureState.externalViewsProcessor
        when {
            // The graph is delivered right away, after Empty is recorded, only when the processor
            // has neither external views nor external bitmaps.
            externalViewsProcessor.externalViews.isEmpty()
                && externalViewsProcessor.externalBitmaps.isEmpty() -> {
                captureState.snapshotStateFlow.a(ReplayState.Empty)
                screenGraphListener.onScreenGraphCreated(
                    screenGraph,
                    screenshot,
                    captureResult.id,
                )
            }

            else -> {
                // Defer delivery until the external views have been processed
                externalViewsProcessor.pendingCall = WebViewBridge.CallParams(
                    screenGraph,
                    screenshot,
                    captureResult,
                    screenGraphListener,
                    captureState.snapshotStateFlow
                )
                // pendingCall is assigned before start(), so the processor already holds the
                // graph, screenshot, result, listener and state flow when it begins.
                externalViewsProcessor.start()
            }
        }
    }
}
