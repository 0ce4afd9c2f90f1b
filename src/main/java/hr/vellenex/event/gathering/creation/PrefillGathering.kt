/*
 * Parcelable prefill for a new gathering, sent as an intent extra; both fields default to null.
 */
package hr.vellenex.event.gathering.creation

import android.os.Parcelable
import hr.vellenex.core.remotemodels.activities.GatheringCategory
import kotlinx.parcelize.Parcelize

@Parcelize
data class PrefillGathering(
    val availableProgramsId: List<String>? = null,
    val category: GatheringCategory? = null
) : Parcelable
