/*
 * Serializable payload with JSON keys related_object_ids and max_users. It is a plain class rather
 * than a data class, so equals, hashCode and toString are written by hand over both fields.
 */
package hr.vellenex.core.remotemodels.messaging

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class GetMessagingSocialDataBody(
    @SerialName(value = "related_object_ids") val relatedObjectIds: List<String>,
    @SerialName(value = "max_users") val maxUsers: Int,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GetMessagingSocialDataBody) {
            return false
        }
        if (relatedObjectIds != other.relatedObjectIds) {
            return false
        }
        return maxUsers == other.maxUsers
    }

    /**
     * For example, ids hashing to h with maxUsers 5 give 31*h+5. List equality is element-wise and
     * depends on order.
     */
    override fun hashCode(): Int = 31 * relatedObjectIds.hashCode() + maxUsers

    override fun toString() = "GetMessagingSocialDataBody(" +
        "relatedObjectIds=$relatedObjectIds, maxUsers=$maxUsers)"
}
