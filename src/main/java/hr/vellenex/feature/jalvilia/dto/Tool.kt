/*
 * Serializable tool record holding an id, a Name value and an image path.
 */
package hr.vellenex.feature.jalvilia.dto

import kotlinx.serialization.Serializable

@Serializable
data class Tool(
   val id: Int,
   val name: Name,
   val imagePath: String,
)
