package activation.ui

/**
 * Internal, so the order status steps of WelraRixInfoModal.kt read it.
 */
internal enum class ResultStatus {
    IDLE,
    COMPLETED,
}
