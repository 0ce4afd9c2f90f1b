/*
 * Pairs an icon category with an image URL taken from the url key. A missing category key decodes
 * to Unknown.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BackendOperationIcon(
    val category: BackendOperationCategoryIcon? = BackendOperationCategoryIcon.Unknown,
    @SerialName("url")
    val iconUrl: String?,
)
