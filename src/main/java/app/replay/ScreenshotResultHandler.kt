/*
 * Serves as the callback for a screen capture result. It looks up the root view and hands the
 * view, the capture label, the element context and the result to processScreenshot, then recycles
 * the result's bitmap.
 */
package app.replay

/**
 * Handler for the result produced by screenshot controller
 */
class ScreenshotResultHandler(
    private val screenshotController: ScreenshotController,
    private val elementContext: SnapshotEvents.ElementContext
) : (ScreenCapture.Result) -> Unit {
    override fun invoke(result: ScreenCapture.Result) {
        val rootView = screenshotController.findRootView()
        rootView?.let {
            try {
                val label = (screenshotController.settings as CaptureSettings).label
                screenshotController.processScreenshot(
                    it,
                    label!!,
                    elementContext,
                    result
                )
            } finally {
                // This sits in finally, so it runs even when the cast, the label!! check or
                // processScreenshot throws. When no root view is found, nothing is processed and
                // nothing is recycled.
                result.getBitmap(it).recycle()
            }
        }
    }
}
