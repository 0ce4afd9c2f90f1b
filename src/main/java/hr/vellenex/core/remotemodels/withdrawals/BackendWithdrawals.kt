package hr.vellenex.core.remotemodels.withdrawals

import android.os.Parcelable
import hr.vellenex.core.remotemodels.Price
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A withdrawal from a pot, to a colleague or to a bank account, as the backend reads and answers it. */
@Serializable
@Parcelize
data class BackendWithdrawals(
    val id: String? = null,
    @SerialName("withdrawer_id") val withdrawer: String? = null,
    @SerialName("pot_id") val potId: String? = null,
    @SerialName("banking_iban_uuid") val bankingIbanId: String? = null,
    @SerialName("beneficiary_id") val beneficiaryId: String? = null,
    val amount: Price? = null,
    val status: String? = null,
    val message: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
    @SerialName("updated_at") val updatedAt: String? = null,
) : Parcelable
