/*
 * Serializable, parcelable owner-and-id pair; both default to null, so either may be missing.
 */
package hr.vellenex.core.remotemodels.notifications

import android.os.Parcelable

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class WalletPayload(
    val owner: NotificationUser? = null,
    val id: String? = null
) : Parcelable
