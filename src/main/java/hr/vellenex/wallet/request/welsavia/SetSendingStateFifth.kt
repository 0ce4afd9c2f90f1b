/*
 * Stateless function object returning a copy of the given state with status SENDING; the input
 * itself is not modified.
 */
package hr.vellenex.wallet.request.welsavia

import refundstate.RefundEligibilityState
import refundstate.RefundStatus

internal object SetSendingStateFifth : (RefundEligibilityState) -> RefundEligibilityState {
    override fun invoke(updateState: RefundEligibilityState): RefundEligibilityState {
        return updateState.copy(status = RefundStatus.SENDING)
    }
}
