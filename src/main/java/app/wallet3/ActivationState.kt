package app.wallet3

/**
 * Represents an activation state.
 * - NOT_ACTIVATED
 * - ACTIVATED
 * - UNKNOWN
 */
enum class ActivationState {
    NOT_ACTIVATED,
    ACTIVATED,
    /**
     * UNKNOWN keeps an undetermined state apart from a confirmed NOT_ACTIVATED.
     */
    UNKNOWN
}
