/*
 * Kinds of entity an operation refers to. Without @SerialName, the JSON strings must match the
 * constant names exactly.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.Serializable

@Serializable
enum class BackendEntityType {
    User,

    Pot,

    Unknown
}
