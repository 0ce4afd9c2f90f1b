/*
 * Wraps a single BackendCashin so it can be serialized and parcelled.
 */
package hr.vellenex.core.remotemodels.cashin

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class CashinResult(var cashin: BackendCashin) : Parcelable
