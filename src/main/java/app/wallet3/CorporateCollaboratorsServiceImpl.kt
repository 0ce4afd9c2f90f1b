/*
 * Forwards collaborator lookups to CorporateRemoteSource without retry or error mapping,
 * flattening the Pagination into separate page and per arguments and returning the remote Result2
 * as is.
 */
package app.wallet3

import app.remote.CorporateRemoteSource
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.corpo.CorporateCoreCollaboratorsResult

class CorporateCollaboratorsServiceImpl(private val corporateCoreUserService: CorporateRemoteSource) :
    CorporateCollaboratorsService {
    override suspend fun fetchCollaborators(
        organisationId: String,
        programId: String?,
        superiorId: String?,
        withSuperior: Boolean?,
        pagination: CorporateCollaboratorsService.Pagination
    ): Result2<NetworkError, CorporateCoreCollaboratorsResult> {
        // The positional order is the filters first, then page, then per, so changing either
        // signature means checking this order.
        return corporateCoreUserService.fetchCollaborators(
            organisationId,
            programId,
            superiorId,
            withSuperior,
            pagination.page,
            pagination.per
        )
    }
}
