/*
 * Holds paging counts read from serialized data, the total arriving under "total_count".
 */
package hr.vellenex.core.remotemodels.corpo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class CorporateCorePagination(
    @SerialName("total_count") val totalCount: Int,
    val count: Int
)
