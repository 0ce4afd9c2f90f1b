/*
 * Serializable product variant reference carrying only an id and a name.
 */
package hr.vellenex.core.remotemodels.velrenex

import kotlinx.serialization.Serializable

@Serializable
data class OrderProductVariant(
    val id: String,
    val name: String,
)
