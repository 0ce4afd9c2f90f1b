/*
 * Holds a cash-in record with contributor, user, wallet and card ids, an amount, a CVV, URLs for
 * accept, decline, pending, exception and cancel outcomes, a forward URL, status and timestamps.
 * kotlinx.serialization maps it to and from JSON, and Parcelize lets Android components pass it in
 * a Bundle.
 */
package hr.vellenex.core.remotemodels.cashin

import android.os.Parcelable

import hr.vellenex.core.remotemodels.Price

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with a default, so JSON lacking a key still decodes. Only
 * deviceChannel defaults to "application" rather than null. Keys follow SerialName, so cardId
 * reads "banking_credit_card_uuid" and donationAmount reads "amount", while id, message, cvv and
 * status use their own names.
 */
@Serializable
@Parcelize
data class  BackendCashin(

    val id: String? = null,

    @SerialName(value = "contributor_id")
    val contributorId: String? = null,

    @SerialName(value = "user_id")
    val userId: String? = null,

    @SerialName(value = "wallet_id")
    val walletId: String? = null,

    @SerialName(value = "banking_credit_card_uuid")
    val cardId: String? = null,

    val message: String? = null,

    @SerialName(value = "amount")
    val donationAmount: Price? = null,

    val cvv: String? = null,

    @SerialName(value = "device_channel")
    val deviceChannel: String? = "application",

    @SerialName(value = "url_accept")
    val urlAccept: String? = null,
    @SerialName(value = "url_decline")
    val urlDecline: String? = null,
    @SerialName(value = "url_pending")
    val urlPending: String? = null,
    @SerialName(value = "url_exception")
    val urlException: String? = null,
    @SerialName(value = "url_cancel")
    val urlCancel: String? = null,

    val status: String? = null,

    @SerialName(value = "forward_url")
    val urlForward: String? = null,

    @SerialName(value = "created_at")
    val createdAt: String? = null,

    @SerialName(value = "updated_at")
    val updatedAt: String? = null
) : Parcelable
