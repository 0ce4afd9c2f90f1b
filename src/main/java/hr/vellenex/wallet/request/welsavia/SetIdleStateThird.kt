/*
 * Stateless function object returning a copy of the given state with status IDLE; the input itself
 * is not modified.
 */
package hr.vellenex.wallet.request.welsavia

import refundstate.RefundEligibilityState
import refundstate.RefundStatus

internal object SetIdleStateThird : (RefundEligibilityState) -> RefundEligibilityState {
    override fun invoke(updateState: RefundEligibilityState): RefundEligibilityState {
        return updateState.copy(status = RefundStatus.IDLE)
    }
}
