/*
 * Serializable pair of access flags; each SerialName maps a snake_case JSON key onto its camelCase
 * property.
 */
package hr.vellenex.core.remotemodels.velrenex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VelreNexAccess(
    @SerialName("has_order_history")
    val hasOrderHistory: Boolean,
    @SerialName("has_shop")
    val hasShop: Boolean,
)
