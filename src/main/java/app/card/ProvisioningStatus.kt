/*
 * Seven provisioning statuses, three of them naming a different not-ready cause.
 */
package app.card

@Suppress("EnumEntryName")
enum class ProvisioningStatus {
    NOT_SUPPORTED,
    NOT_READY_SETUP_NOT_COMPLETED,
    NOT_READY_APP_NEED_UPDATE,
    NOT_READY_UNKNOWN,
    READY,
    NOT_ALLOWED_TEMPORARILY,
    UNKNOWN,
}
