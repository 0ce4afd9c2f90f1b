/*
 * Models a payment reply sent with snake_case keys through kotlinx.serialization and passed
 * between Android components as a Parcelable. Ids, CVV and decline reason are fixed at
 * construction, device_channel defaults to "application", and the six redirect URLs are private,
 * written only through the setters yet still serialized and parcelled.
 */
package hr.vellenex.core.remotemodels.p2p.answer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class PaymentAnswer(
    @SerialName("id")
    val id: String? = null,

    @SerialName("wallet_id")
    val walletId: String? = null,

    @SerialName("banking_credit_card_uuid")
    val creditCardId: String? = null,

    val cvv: String? = null,

    @SerialName("pot_id")
    val potId: String? = null,

    @SerialName("declined_reason")
    val declinedReason: String? = null,

    @SerialName("device_channel")
    val deviceChannel: String? = "application",

    @SerialName("url_accept")
    private var urlAccept: String? = null,

    @SerialName("url_forward")
    private var urlForward: String? = null,

    @SerialName("url_decline")
    private var urlDecline: String? = null,

    @SerialName("url_pending")
    private var urlPending: String? = null,

    @SerialName("url_exception")
    private var urlException: String? = null,

    @SerialName("url_cancel")
    private var urlCancel: String? = null
) : Parcelable {

    /**
     * Each setter changes this instance in place, so the new URL shows in equals, hashCode, copy
     * and later serialization; null clears it.
     */
    fun setUrlAccept(url: String?) {
        urlAccept = url
    }

    fun setUrlForward(url: String?) {
        urlForward = url
    }

    fun setUrlDecline(url: String?) {
        urlDecline = url
    }

    fun setUrlPending(url: String?) {
        urlPending = url
    }

    fun setUrlException(url: String?) {
        urlException = url
    }

    fun setUrlCancel(url: String?) {
        urlCancel = url
    }
}
