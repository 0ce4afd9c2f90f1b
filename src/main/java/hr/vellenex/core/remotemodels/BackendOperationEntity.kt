/*
 * Describes a party to an operation, with the avatar_url key renamed to avatarUrl. A missing type
 * key decodes to Unknown.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BackendOperationEntity(
    val id: String?,
    val type: BackendEntityType? = BackendEntityType.Unknown,
    val name: String?,
    @SerialName("avatar_url")
    val avatarUrl: String?,
)
