/*
 * Serializable, parcelable holder of an optional card design code, which is null when the field is
 * absent.
 */
package hr.vellenex.core.remotemodels.welrarix

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import app.payment.card.CardColor as CardDesignCode
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class AvailableCardDesign(
    val code: CardDesignCode? = null
) : Parcelable
