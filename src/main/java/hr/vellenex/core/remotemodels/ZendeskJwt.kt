/*
 * Inline wrapper for a JWT string; it serializes as the bare string.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class ZendeskJwt(val jwt: String)
