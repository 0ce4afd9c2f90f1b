/*
 * Wraps a count decoded by kotlinx.serialization from the JSON key count; the value may be null,
 * and a null count hashes to 0 and equals only another null count.
 */
package hr.vellenex.core.remotemodels.notifications

import kotlinx.serialization.Serializable

@Serializable
class NotificationsCountResult(
    private val count: Int?
) {
    fun getCount(): Int? {
        return count
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationsCountResult) return false

        if (count != other.count) return false

        return true
    }

    override fun hashCode(): Int {
        return count?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "NotificationsCountResult(count=$count)"
    }
}
