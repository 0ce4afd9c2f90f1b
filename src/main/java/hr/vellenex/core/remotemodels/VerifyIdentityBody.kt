/*
 * Serializable body that holds a username and a password as plain string fields.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.Serializable

@Serializable
data class VerifyIdentityBody(
    val username: String,
    val password: String
)
