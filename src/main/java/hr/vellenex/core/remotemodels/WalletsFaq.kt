/*
 * Holds FAQ text for three wallet kinds, decoded from JSON and parcelable for passing in Android
 * bundles.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class WalletsFaq(
    @SerialName("meal_voucher")
    val mealVoucher: String,
    val mobility: String,
    val gift: String,
) : Parcelable
