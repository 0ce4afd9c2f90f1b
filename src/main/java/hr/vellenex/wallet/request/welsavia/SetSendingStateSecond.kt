/*
 * Stateless function object returning a copy of the given state with status SENDING, so it suits
 * state-update lambdas.
 */
package hr.vellenex.wallet.request.welsavia

import refundstate.RefundEligibilityState
import refundstate.RefundStatus

internal object SetSendingStateSecond : (RefundEligibilityState) -> RefundEligibilityState {
    override fun invoke(updateState: RefundEligibilityState): RefundEligibilityState {
        return updateState.copy(status = RefundStatus.SENDING)
    }
}
