package app.pincode

/**
 * Internal, so the PIN input of PinCodeKt.kt reads it.
 */
internal enum class PinStatus {
    Completed, InProgress, NotValid
}
