/*
 * Declares a paged collaborator lookup for an organisation, with optional program, superior and
 * withSuperior filters and a Pagination holding nullable page and per values.
 */
package app.wallet3

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.corpo.CorporateCoreCollaboratorsResult

interface CorporateCollaboratorsService {
    suspend fun fetchCollaborators(
        organisationId: String,
        programId: String?,
        superiorId: String?,
        withSuperior: Boolean?,
        pagination: Pagination
    ): Result2<NetworkError, CorporateCoreCollaboratorsResult>

    data class Pagination(val page: Int?, val per: Int?)
}
