/*
 * Serializable image record pairing an integer position with a path string.
 */
package hr.vellenex.feature.jalvilia.dto

import kotlinx.serialization.Serializable

@Serializable
public data class Image(
    val position: Int,
    val path: String
)
