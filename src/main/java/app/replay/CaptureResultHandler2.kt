package app.replay

/**
 * Handles a capture result for the owner's current root view and recycles the result's
 * bitmap afterwards.
 */
internal class CaptureResultHandler2(
    private val owner: CaptureSession,
    private val resultCallback: SnapshotEvents.CaptureResultCallback
) : (CaptureRequest.CaptureResult<*>) -> Unit {

    override fun invoke(result: CaptureRequest.CaptureResult<*>) {
        // With no root view this returns before the try, so the bitmap is not recycled here.
        val group = owner.findRootView() ?: return
        try {
            val identifier = (owner.config as CaptureConfig).identifier!!
            owner.handleResult(group, identifier, resultCallback, result)
        } finally {
            // Runs even if the cast, the !! or handleResult throws. handleResult must not keep the
            // bitmap.
            result.bitmapFor(group).recycle()
        }
    }
}
