package hr.vellenex.core.remotemodels.bramedex

import hr.vellenex.core.remotemodels.pagination.Pagination
import kotlinx.serialization.Serializable

/** The user's stored tax-receipt addresses; callers read the list, the first one first. */
@Serializable
data class TaxAddressesResult(
    val pagination: Pagination? = null,
    val addresses: List<BrameDex> = emptyList(),
)
