/*
 * Enumerates the error kinds that activation and synchronization can report, each tied to a
 * numeric code. toActionResult looks entries up by that code, and ActivationLogger picks log
 * priorities per entry.
 */
package app.activation

// Error codes reported by the inWebo SDK.
enum class ActivationError(private val description: String, private val code: Long) {
    NETWORK("network or server unreachable", 1L),
    CODE("the Activation code is incorrect", 2L),
    SN("one argument does not have the right syntax", 3L),
    ACCESS("access refused", 4L),
    VERSION("version error", 5L),
    BLOCKED("account is blocked", 7L),
    STATE("internal state not correct", 8L),
    NODEVICE("device is disabled or unknown", 9L),
    NOCA("User must activate inWebo helium or inWebo Desktop Token before achieving this operation", 10L),
    NOSRV("No service is available", 11L),
    PINREUSED("the new password equals the previous one", 12L),
    SYNCHROFAILED("the operation succeeded but it required a post-synchronization which failed", 13L),
    FORBIDDEN("forbidden operation (due to activated state/blocked state/upgradable state)", 14L),
    PINREFUSED("the password is refused (bad format)", 15L),
    TIMEOUT("timeout expired between xxxStart and xxxFinalize", 16L),
    BIOKEY("device is locked due to biokey errors", 26L),
    DESYNCHRONIZED("device fully desynchronized with inwebo servers. NOT DOCUMENTED", 27L),
    OTHER("any other error", 999L)

    ;

    /**
     * This is the lookup key for toActionResult. Code 0 yields no entry and means success; any
     * code matching no entry, such as 500, becomes OTHER.
     */
    fun getCode(): Long = code

}
