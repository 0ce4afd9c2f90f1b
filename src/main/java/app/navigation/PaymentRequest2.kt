package app.navigation

data class PaymentRequest2(val paymentRequestId: String) : NavDestination2 {
    /**
     * Reports the name PaymentRequest, dropping the 2 suffix in logs.
     */
    override fun toString(): String = "PaymentRequest(paymentRequestId=$paymentRequestId)"
}
