/*
 * Pairs names with integer Play services codes; UNKNOWN (-1) is the fallback for codes not listed
 * here.
 */
package app.base.ui

enum class GmsErrorCode(val gmsCode: Int) {
    SERVICE_MISSING(1),
    SERVICE_UPDATING(18),
    SERVICE_VERSION_UPDATE_REQUIRED(2),
    SERVICE_DISABLED(3),
    SERVICE_INVALID(9),
    SERVICE_MISSING_PERMISSION(19),
    UNKNOWN(-1)
}
