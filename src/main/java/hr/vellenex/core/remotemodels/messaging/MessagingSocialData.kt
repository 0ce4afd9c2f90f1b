/*
 * Holds decoded social data for one related object: a list of users, a separate total user count
 * and a label that getCategory maps to a PraiseCategory.
 */
package hr.vellenex.core.remotemodels.messaging

import hr.vellenex.core.remotemodels.activities.PraiseCategory
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessagingSocialData(
    @SerialName("related_object_id")
    val relatedObjId: String,
    @SerialName("users")
    val users: List<Praised>,
    @SerialName("users_count")
    val totalUsersCount: Int,
    @SerialName("label")
    val label: String
) {
    /**
     * Compares label with each enum name, ignoring case, and returns OTHER when none matches.
     */
    fun getCategory(): PraiseCategory {
        for (category in PraiseCategory.values()) {
            if (category.name.equals(label, ignoreCase = true)) {
                return category
            }
        }
        return PraiseCategory.OTHER
    }
}
