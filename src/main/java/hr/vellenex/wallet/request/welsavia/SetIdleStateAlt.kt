/*
 * Stateless function object returning a copy of the given state with status IDLE; other fields
 * keep their values.
 */
package hr.vellenex.wallet.request.welsavia

import refundstate.RefundEligibilityState
import refundstate.RefundStatus

internal object SetIdleStateAlt : (RefundEligibilityState) -> RefundEligibilityState {
    override fun invoke(updateState: RefundEligibilityState): RefundEligibilityState {
        return updateState.copy(status = RefundStatus.IDLE)
    }
}
