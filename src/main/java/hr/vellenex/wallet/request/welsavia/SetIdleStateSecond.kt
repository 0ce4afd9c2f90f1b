/*
 * Stateless function object returning a copy of the given state with status IDLE, so it suits
 * state-update lambdas.
 */
package hr.vellenex.wallet.request.welsavia

import refundstate.RefundEligibilityState
import refundstate.RefundStatus

internal object SetIdleStateSecond : (RefundEligibilityState) -> RefundEligibilityState {
    override fun invoke(updateState: RefundEligibilityState): RefundEligibilityState {
        return updateState.copy(status = RefundStatus.IDLE)
    }
}
