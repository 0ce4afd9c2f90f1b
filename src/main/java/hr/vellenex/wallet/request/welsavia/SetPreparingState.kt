/*
 * Copies the screen state with submitState set to PREPARING, keeping all other fields as they
 * were.
 */
package hr.vellenex.wallet.request.welsavia

import welsavia.ui.ScreenState
import welsavia.ui.SubmitState

internal object SetPreparingState : (ScreenState) -> ScreenState {
    override fun invoke(updateState: ScreenState) = updateState.copy(
        submitState = SubmitState.PREPARING
    )
}
