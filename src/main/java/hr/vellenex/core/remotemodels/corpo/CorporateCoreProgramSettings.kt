package hr.vellenex.core.remotemodels.corpo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A membership's portal switches, read by the portal's page repository; both are off when the
 * server sends none.
 */
@Serializable
class CorporateCoreProgramSettings(
    @SerialName("portal_enabled")
    val isPortalEnabled: Boolean = false,
    @SerialName("benefits_enabled")
    val isBenefitsEnabled: Boolean = false
)
