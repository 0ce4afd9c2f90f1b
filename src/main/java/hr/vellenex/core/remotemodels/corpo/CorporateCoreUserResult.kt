/*
 * Wraps one CorporateCoreUser under a "user" JSON key.
 */
package hr.vellenex.core.remotemodels.corpo

@kotlinx.serialization.Serializable
class CorporateCoreUserResult(
    val user: CorporateCoreUser,
)
