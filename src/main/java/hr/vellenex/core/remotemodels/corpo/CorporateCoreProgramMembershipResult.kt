/*
 * Wraps the membership list that serialized data holds under "company_program_memberships".
 */
package hr.vellenex.core.remotemodels.corpo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CorporateCoreProgramMembershipResult(
    @SerialName("company_program_memberships")
    val programMemberships: List<CorporateCoreProgramMembership>
)
