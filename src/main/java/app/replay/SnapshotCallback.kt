/*
 * Adapts capture callbacks for snapshot state. Results go straight to the supplied body, while an
 * error sets the state flow to Failed with UnexpectedFailure and the screen name.
 */
package app.replay

import kotlinx.coroutines.flow.MutableStateFlow

class SnapshotCallback(
        private val internalScreenName: String,
        private val snapshotStateFlow: MutableStateFlow<ReplayState>,
        private val onSuccessBody: (CaptureRequest.CaptureResult) -> Unit
) : CaptureRequest.CaptureCallback {

    override fun onError(error: String) {
        // The error text is dropped, so observers see only the failure reason and screen name.
        snapshotStateFlow.value = ReplayState.Failed(ReplayState.FailureReason.UnexpectedFailure, internalScreenName)
    }

    override fun onResult(result: CaptureRequest.CaptureResult) {
        onSuccessBody(result)
    }
}
