/*
 * Carries one cashout record, decoded by kotlinx.serialization and passable between Android
 * components as a Parcelable.
 */
package hr.vellenex.core.remotemodels.cashout

import android.os.Parcelable
import hr.vellenex.core.remotemodels.PriceWithCents
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so input lacking any key still decodes.
 */
@Serializable
@Parcelize
data class Cashout(
    val id: String? = null,
    val initiatorId: String? = null,
    val walletId: String? = null,
    val bankingIbanId: String? = null,
    val amount: PriceWithCents? = null,
    val status: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
) : Parcelable
