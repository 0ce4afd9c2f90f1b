/*
 * Serializable name holding two string-to-string maps, one singular and one plural.
 */
package hr.vellenex.feature.jalvilia.dto

import kotlinx.serialization.Serializable

@Serializable
data class Name(
    val singular: Map<String, String>,
    val plural: Map<String, String>,
)
