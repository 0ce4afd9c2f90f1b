/*
 * Deserialized wrapper holding the list of companies returned in one response.
 */
package hr.vellenex.core.remotemodels.corpo

import kotlinx.serialization.Serializable

@Serializable
class CorporateCoreCompaniesResult(
    val companies: List<CorporateCoreCompany>,
)
