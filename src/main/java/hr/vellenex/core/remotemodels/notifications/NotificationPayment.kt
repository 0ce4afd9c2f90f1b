/*
 * Parcelable payment details, used for both payments and payment requests; every field defaults to
 * null, so any may be absent.
 */
package hr.vellenex.core.remotemodels.notifications

import android.os.Parcelable
import hr.vellenex.core.remotemodels.PriceWithCents
import kotlinx.parcelize.Parcelize

@Parcelize
data class NotificationPayment(
    val id: String? = null,
    val amount: PriceWithCents? = null,
    val message: String? = null,
    val declinedReason: String? = null,
): Parcelable
