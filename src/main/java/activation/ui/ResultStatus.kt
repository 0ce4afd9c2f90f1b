package activation.ui

/**
 * Private top-level, so it is usable only within this file.
 */
private enum class ResultStatus {
    IDLE,
    COMPLETED,
}
