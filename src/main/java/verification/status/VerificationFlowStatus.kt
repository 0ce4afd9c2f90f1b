package verification.status

/**
 * An enum representing all the possible states of
 * the verification flow.
 */
enum class VerificationFlowStatus {
    /**
     * A first stage where the user has not uploaded all the required documents yet.
     */
    UPLOAD_PENDING,

    /**
     * A stage where verification is in progress.
     */
    VERIFICATION_PENDING,

    /**
     * A stage where the verification has been rejected.
     */
    REJECTED,

    /**
     * A final stage where the verification has been completed successfully.
     */
    VERIFIED,

    /**
     * A stage where the user has cancelled the verification.
     */
    VERIFICATION_CANCELLED,
}
