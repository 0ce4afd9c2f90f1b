package cylezo

import hr.vellenex.core.remotemodels.velrenex.VelreNexAccess

/**
 * Carries a cookie and a VelreNexAccess together as one value.
 */
data class CookieAndPlatformAccess(
    val cookie: String,
    val access: VelreNexAccess,
)
