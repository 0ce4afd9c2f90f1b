/*
 * Parcelable contribution detail pairing a pot with an amount; both are nullable but, unlike the
 * payment fields, have no defaults.
 */
package hr.vellenex.core.remotemodels.notifications

import android.os.Parcelable
import hr.vellenex.core.remotemodels.PriceWithCents
import kotlinx.parcelize.Parcelize

@Parcelize
data class NotificationPot(
    val pot: PotPayload?,
    val amount: PriceWithCents?,
): Parcelable
