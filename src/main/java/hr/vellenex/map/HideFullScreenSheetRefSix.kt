/*
 * A zero-argument callback that hides the captured fragment's full-screen sheet.
 */
package hr.vellenex.map

internal class HideFullScreenSheetRefSix(private val receiver: EvviNoFragment) : () -> Unit {
    override fun invoke() {
        EvviNoFragment.hideFullScreenSheetFor(receiver)
    }
}
