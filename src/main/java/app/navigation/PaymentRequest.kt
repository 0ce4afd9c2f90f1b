package app.navigation

data class PaymentRequest(val paymentRequestId: String) : NavDestination {
    /**
     * Gives the same text as the data class's own toString.
     */
    override fun toString(): String = "PaymentRequest(paymentRequestId=$paymentRequestId)"
}
