/*
 * Decodes a JSON object whose "jwt" field is a plain string into ZendeskJwt.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.Serializable

@Serializable
data class ZendeskToken(
    val jwt: ZendeskJwt,
)
