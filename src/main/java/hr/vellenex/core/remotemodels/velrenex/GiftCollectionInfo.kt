/*
 * Serializable description of a gift collection: id, slug, name, display type and URL.
 */
package hr.vellenex.core.remotemodels.velrenex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key display_type maps to displayType.
 */
@Serializable
data class GiftCollectionInfo(
    val id: String,
    val slug: String,
    val name: String,
    @SerialName("display_type")
    val displayType: String,
    val url: String,
)
