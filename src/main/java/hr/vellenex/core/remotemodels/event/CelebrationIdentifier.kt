/*
 * Identifies a celebrated event or activity by id, optionally tied to a company, and offers
 * boolean checks on its type.
 */
package hr.vellenex.core.remotemodels.event

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CelebrationIdentifier(
    val id: String,
    val type: CelebratedObject,
    val companyId: String? = null
) : Parcelable {
    /**
     * An UNKNOWN type leaves both flags false.
     */
    private val eventFlag = type == CelebratedObject.EVENT
    private val activityFlag = type == CelebratedObject.ACTIVITY

    fun isEvent(): Boolean {
        return eventFlag
    }

    fun isActivity(): Boolean {
        return activityFlag
    }
}
