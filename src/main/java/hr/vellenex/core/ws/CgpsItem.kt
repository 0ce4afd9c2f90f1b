/*
 * Serializable record of id, type, code and url; url keeps its property name as its JSON key.
 */
package hr.vellenex.core.ws

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class CgpsItem(
    @SerialName("id")
    val id: String,
    @SerialName("cgps_type")
    val type: String,
    @SerialName("cgps_code")
    val code: String,
    val url: String
)
