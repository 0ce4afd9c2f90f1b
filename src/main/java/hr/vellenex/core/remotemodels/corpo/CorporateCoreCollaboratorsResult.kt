package hr.vellenex.core.remotemodels.corpo

import hg.h_2

/**
 * Holds the collaborators list together with its pagination state.
 */
@h_2
class CorporateCoreCollaboratorsResult(
    val collaborators: List<CorporateCoreUser>,
    val pagination: CorporateCorePagination,
)
