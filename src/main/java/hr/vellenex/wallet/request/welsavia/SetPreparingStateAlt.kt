/*
 * Stateless function object returning a copy of the given state with status PREPARING; other
 * fields keep their current values.
 */
package hr.vellenex.wallet.request.welsavia

import refundstate.RefundEligibilityState
import refundstate.RefundStatus

internal object SetPreparingStateAlt : (RefundEligibilityState) -> RefundEligibilityState {
    override fun invoke(updateState: RefundEligibilityState): RefundEligibilityState {
        return updateState.copy(status = RefundStatus.PREPARING)
    }
}
