package hr.vellenex.core.remotemodels.withdrawals

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Обёртка ответа с одним выводом, см. [BackendWithdrawals].
 */
@Serializable
@Parcelize
data class WithdrawalsResult(
    @SerialName("withdrawal")
    val withdrawals: BackendWithdrawals
) : Parcelable
