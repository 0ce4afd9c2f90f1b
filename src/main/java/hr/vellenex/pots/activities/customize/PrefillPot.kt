/*
 * Optional preselections for a new pot, passed through the intent. Every field defaults to null,
 * so any subset may be given.
 */
package hr.vellenex.pots.activities.customize

import android.os.Parcelable
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.pot.PotCategory
import kotlinx.parcelize.Parcelize

@Parcelize
data class PrefillPot(
    val availableProgramsId: List<String>? = null,
    val category: PotCategory? = null,
    val beneficiary: Mate? = null
) : Parcelable
