/*
 * Wraps a single BackendCashout under the cashout key, serializable and Parcelable.
 */
package hr.vellenex.core.remotemodels.cashout

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class CashoutResult(val cashout: BackendCashout) : Parcelable
