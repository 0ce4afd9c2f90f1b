/*
 * Holds a token split into a header map, a payload and a signature, where only the signature is
 * non-null.
 */
package app.wallet3

import hr.vellenex.core.remotemodels.oauth.JWTPayload

data class JWToken(
    val header: Map<String, String>?,
    val payload: JWTPayload?,
    val signature: String
)
