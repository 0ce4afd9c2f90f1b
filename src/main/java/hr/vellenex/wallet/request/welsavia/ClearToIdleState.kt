/*
 * Returns a copy of the screen state with submitState set to IDLE, all other fields unchanged.
 */
package hr.vellenex.wallet.request.welsavia

import welsavia.ui.ScreenState
import welsavia.ui.SubmitState

internal object ClearToIdleState : (ScreenState) -> ScreenState {
    override fun invoke(updateState: ScreenState) = updateState.copy(
        submitState = SubmitState.IDLE
    )
}
