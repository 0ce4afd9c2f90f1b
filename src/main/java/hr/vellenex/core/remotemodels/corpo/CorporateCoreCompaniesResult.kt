package hr.vellenex.core.remotemodels.corpo

import kotlinx.serialization.Serializable as h_2

/**
 * Wraps only the companies list and carries no pagination.
 */
@h_2
class CorporateCoreCompaniesResult(
    val companies: List<CorporateCoreCompany>,
)
