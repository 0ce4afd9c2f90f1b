/*
 * Models one withdrawal record so kotlinx.serialization can encode it and Android can pass it
 * between components as a Parcelable.
 */
package hr.vellenex.core.remotemodels.withdrawals

import android.os.Parcelable
import hr.vellenex.core.remotemodels.PriceWithCents
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every field is nullable with a null default, so any missing key decodes as null.
 */
@Serializable
@Parcelize
data class Withdrawals(
    val id: String? = null,
    val withdrawer: String? = null,
    val potId: String? = null,
    val bankingIbanId: String? = null,
    val beneficiaryId: String? = null,
    val amount: PriceWithCents? = null,
    val status: String? = null,
    val message: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null
) : Parcelable
