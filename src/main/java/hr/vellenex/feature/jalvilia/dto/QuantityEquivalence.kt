/*
 * Serializable integer minimum and maximum paired with a string-to-string label map.
 */
package hr.vellenex.feature.jalvilia.dto

import kotlinx.serialization.Serializable

@Serializable
data class QuantityEquivalence(
    val minimum: Int,
    val maximum: Int,
    val label: Map<String, String>,
)
