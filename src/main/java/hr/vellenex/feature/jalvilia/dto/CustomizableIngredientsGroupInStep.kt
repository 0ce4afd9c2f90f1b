/*
 * Serializable wrapper holding a single integer id and nothing else.
 */
package hr.vellenex.feature.jalvilia.dto

import kotlinx.serialization.Serializable

@Serializable
public data class CustomizableIngredientsGroupInStep(
    val id: Int
)
