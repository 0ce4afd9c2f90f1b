package app.pincode

/**
 * Private at top level, so usable only within this file.
 */
private enum class PinStatus {
    Completed, InProgress, NotValid
}
