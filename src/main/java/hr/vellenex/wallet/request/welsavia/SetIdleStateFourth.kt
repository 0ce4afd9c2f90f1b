/*
 * Stateless function object returning a copy of the given state with status IDLE; every other
 * field is carried over.
 */
package hr.vellenex.wallet.request.welsavia

import refundstate.RefundEligibilityState
import refundstate.RefundStatus

internal object SetIdleStateFourth : (RefundEligibilityState) -> RefundEligibilityState {
    override fun invoke(updateState: RefundEligibilityState): RefundEligibilityState {
        return updateState.copy(status = RefundStatus.IDLE)
    }
}
