/*
 * Reducer that copies the screen state and sets submitState to SENDING, leaving the remaining
 * fields untouched.
 */
package hr.vellenex.wallet.request.welsavia

import welsavia.ui.ScreenState
import welsavia.ui.SubmitState

internal object SetSendingStateOnRetry : (ScreenState) -> ScreenState {
    override fun invoke(updateState: ScreenState) = updateState.copy(
        submitState = SubmitState.SENDING
    )
}
