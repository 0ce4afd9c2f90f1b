package hr.vellenex.core.remotemodels.corpo

import hr.vellenex.core.remotemodels.feature.FeatureSetImpl
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Membership of participant to program.
 */
@Serializable
class CorporateCoreProgramMembership(
    val program: CorporateCoreProgram,
    @SerialName("feature_set")
    val featureSet: FeatureSetImpl,
    @SerialName("company_program_id")
    val companyProgramId: String?,
    val role: Role = Role.UNKNOWN,
    val company: CorporateCoreCompany,
    val settings: CorporateCoreProgramSettings = CorporateCoreProgramSettings()
)
