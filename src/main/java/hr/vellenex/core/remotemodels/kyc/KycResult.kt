/*
 * Wraps a single mutable KYC state that can be serialized and passed as a Parcelable.
 */
package hr.vellenex.core.remotemodels.kyc

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class KycResult(
    var kyc: KycState
) : Parcelable
