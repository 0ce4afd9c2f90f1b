/*
 * Deserialized page of collaborators, paired with the pagination data that describes the page.
 */
package hr.vellenex.core.remotemodels.corpo

import kotlinx.serialization.Serializable

@Serializable
class CorporateCoreCollaboratorsResult(
    val collaborators: List<CorporateCoreUser>,
    val pagination: CorporateCorePagination,
)
