/*
 * Defines a closed hierarchy of singleton states, grouped into review, payment, delivery and
 * confirmation stages, so a when over ShippingState or over any one stage can be exhaustive
 * without an else branch.
 */
package hr.vellenex.core.remotemodels.welrarix

sealed class ShippingState {

    /**
     * Review has no pending or cancelled state, only done and failed.
     */
    sealed class ReviewState : ShippingState() {
        object ReviewDone : ReviewState()
        object ReviewFailed : ReviewState()
    }

    sealed class PaymentState : ShippingState() {
        object PaymentPending : PaymentState()
        object PaymentDone : PaymentState()
        object PaymentFailed : PaymentState()
        object PaymentCancelled : PaymentState()
    }

    sealed class DeliveryState : ShippingState() {
        object DeliveryPending : DeliveryState()
        object DeliveryDone : DeliveryState()
        object DeliveryFailed : DeliveryState()
        object DeliveryCancelled : DeliveryState()
    }

    /**
     * Confirmation has a pending state but no cancelled one.
     */
    sealed class ConfirmationState : ShippingState() {
        object ConfirmationPending : ConfirmationState()
        object ConfirmationDone : ConfirmationState()
        object ConfirmationFailed : ConfirmationState()
    }
}
