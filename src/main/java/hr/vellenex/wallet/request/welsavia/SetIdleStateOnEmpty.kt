/*
 * Copies the incoming screen state with submitState reset to IDLE, leaving every other field as it
 * was.
 */
package hr.vellenex.wallet.request.welsavia

import welsavia.ui.ScreenState
import welsavia.ui.SubmitState

internal object SetIdleStateOnEmpty : (ScreenState) -> ScreenState {
    override fun invoke(updateState: ScreenState) = updateState.copy(
        submitState = SubmitState.IDLE
    )
}
