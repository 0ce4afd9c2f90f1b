/*
 * Parcelable notification payload: the user is always present, and the other parts are nullable,
 * so a notification fills only those it needs. The raw status string is private, and callers read
 * it as an enum through getStatus.
 */
package hr.vellenex.core.remotemodels.notifications

import android.os.Parcelable
import hr.vellenex.core.remotemodels.event.Event
import kotlinx.parcelize.Parcelize

@Parcelize
data class NotificationPayload(
    val user: NotificationUser,
    val sender: NotificationUser?,
    val receiver: NotificationUser?,
    private val status: String?,
    val activity: NotificationActivity?,
    val event: Event?,
    val contribution: NotificationPot?,
    val withdrawal: NotificationWithdrawal?,
    val payment: NotificationPayment?,
    val paymentRequest: NotificationPayment?,
    val pot: PotPayload?,
    val survey: SurveyPayload?,
    val campaignPayload: CampaignPayload?,
    val companyPayload: CompanyPayload?,
    val programPayload: ProgramPayload?,
): Parcelable {
    fun getStatus(): NotificationsStatus {
        // Compares each NotificationsStatus name with the raw string, ignoring case; a null or
        // unmatched status gives OTHER instead of throwing as valueOf would.
        return NotificationsStatus.values().firstOrNull { it.name.equals(status, true) }
            ?: NotificationsStatus.OTHER
    }
}
