/*
 * Serializable asset record holding an id, name, source and preview string.
 */
package hr.vellenex.core.remotemodels.velrenex

import kotlinx.serialization.Serializable

@Serializable
data class OrderFeaturedAsset(
    val id: String,
    val name: String,
    val source: String,
    val preview: String,
)
