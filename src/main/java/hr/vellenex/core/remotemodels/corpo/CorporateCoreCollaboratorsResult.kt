package hr.vellenex.core.remotemodels.corpo

import kotlinx.serialization.Serializable as h_2

/**
 * Holds the collaborators list together with its pagination state.
 */
@h_2
class CorporateCoreCollaboratorsResult(
    val collaborators: List<CorporateCoreUser>,
    val pagination: CorporateCorePagination,
)
