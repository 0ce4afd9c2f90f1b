/*
 * Wraps the backend pots list so it can be deserialized and parcelled.
 */
package hr.vellenex.core.remotemodels.pot

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class PotsResult(
    var pots: List<BackendPot>
) : Parcelable
