/*
 * Serialized by constant name, so JSON carries strings like "USER".
 */
package hr.vellenex.core.remotemodels.corpo

import kotlinx.serialization.Serializable

@Serializable
enum class Role {
    ADMINISTRATOR, USER, UNKNOWN
}
