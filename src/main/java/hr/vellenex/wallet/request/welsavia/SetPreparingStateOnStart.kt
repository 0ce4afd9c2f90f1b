/*
 * Maps a screen state to a copy whose submitState is PREPARING; the remaining fields stay the
 * same.
 */
package hr.vellenex.wallet.request.welsavia

import welsavia.ui.ScreenState
import welsavia.ui.SubmitState

internal object SetPreparingStateOnStart : (ScreenState) -> ScreenState {
    override fun invoke(updateState: ScreenState) = updateState.copy(
        submitState = SubmitState.PREPARING
    )
}
