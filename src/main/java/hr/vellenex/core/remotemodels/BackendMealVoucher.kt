/*
 * Holds the voucher's daily balance, read from the daily_balance JSON key. @Parcelize makes it
 * Parcelable, so it can be passed in Android Bundles.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class BackendMealVoucher(
    @SerialName("daily_balance")
    val dailyBalance: Price?,
) : Parcelable
