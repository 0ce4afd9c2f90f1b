/*
 * Returns the screen state copied with submitState set back to IDLE; other fields are kept.
 */
package hr.vellenex.wallet.request.welsavia

import welsavia.ui.ScreenState
import welsavia.ui.SubmitState

internal object SetIdleStateOnError : (ScreenState) -> ScreenState {
    override fun invoke(updateState: ScreenState) = updateState.copy(
        submitState = SubmitState.IDLE
    )
}
