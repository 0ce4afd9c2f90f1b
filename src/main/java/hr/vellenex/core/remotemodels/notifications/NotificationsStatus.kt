/*
 * Enumerates thirteen notification states; @Keep stops code shrinking from removing or renaming
 * these constants.
 */
package hr.vellenex.core.remotemodels.notifications

import androidx.annotation.Keep

@Keep
enum class NotificationsStatus {
    INVITATION_PENDING,
    ATTENDED,
    INTERESTED,
    ACTIVITY_DELETED,
    VALIDATED,
    CANCELLED,
    RECEIVED,
    VERIFIED,
    NOT_VERIFIED,
    PENDING,
    ACCEPTED,
    DECLINED,
    OTHER
}
