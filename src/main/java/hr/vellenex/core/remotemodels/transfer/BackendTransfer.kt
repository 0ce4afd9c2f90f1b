/*
 * Describes a transfer in its JSON form, with snake_case keys mapped to properties and the amount
 * held as Price.
 */
package hr.vellenex.core.remotemodels.transfer

import android.os.Parcelable
import hr.vellenex.core.remotemodels.Price
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent keys still decode; only status is var and can change
 * after decoding.
 */
@Serializable
@Parcelize
data class BackendTransfer(
    @SerialName("beneficiary_id")
    val beneficiaryId: String? = null,
    @SerialName("wallet_id")
    val walletId: String? = null,
    val message: String? = null,
    val amount: Price? = null,
    var status: String? = null
) : Parcelable
