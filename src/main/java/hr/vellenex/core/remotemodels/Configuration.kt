/*
 * Holds the remote app configuration, decoded from snake_case JSON keys and passable as a
 * Parcelable. Two computed properties turn the integer top-up bounds into PriceWithCents values in
 * the default currency.
 */
package hr.vellenex.core.remotemodels

import android.os.Parcelable
import hr.vellenex.core.remotemodels.feature.KillSwitchFeatures
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
class Configuration(
        val urls: Urls,
        @SerialName("enabled_features")
        val enabledFeatures: KillSwitchFeatures,
        @SerialName("google_pay_enabled")
        val googlePayEnabled: Boolean,
        @SerialName("topup_amount_min")
        val topupAmountMin: Int,
        @SerialName("topup_amount_limit")
        val topupAmountLimit: Int
) : Parcelable {
    val topupAmountMinPrice: PriceWithCents
        get() {
            // Recomputed on every access from the decimal string of topupAmountMin, e.g. 10
            // becomes "10"; the !! throws a NullPointerException if fromString returns null.
            return with(PriceWithCents) { topupAmountMin.toString().fromString(Currency.defaultCurrency(), false)!! }
        }

    val topupAmountLimitPrice: PriceWithCents
        get() {
            // Same conversion as topupAmountMinPrice, applied to topupAmountLimit.
            return with(PriceWithCents) { topupAmountLimit.toString().fromString(Currency.defaultCurrency(), false)!! }
        }
}
