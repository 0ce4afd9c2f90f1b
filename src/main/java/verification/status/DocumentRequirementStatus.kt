package verification.status

/**
 * An enum representing all the possible states of
 * a current document requirement in the verification.
 */
enum class DocumentRequirementStatus {
    NOT_MANDATORY,
    NOT_STARTED,
    PENDING,
    NOT_VERIFIED,
    VERIFIED,
    REJECTED,
    FAILED,
    UNKNOWN,
}
