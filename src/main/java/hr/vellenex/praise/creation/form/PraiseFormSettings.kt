/*
 * Holds the two ways the praise form can be opened, as parcelable data: creating a praise for the
 * celebrated ids, or updating an existing praise activity.
 */
package hr.vellenex.praise.creation.form

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.activities.ProgramValue
import hr.vellenex.core.remotemodels.activities.SocialActivity
import java.time.OffsetDateTime
import kotlinx.parcelize.Parcelize

sealed class PraiseFormSettings : Parcelable {

    /**
     * Both variants declare this, so code that reads the selectable values does not need to check
     * which variant it has.
     */
    abstract val availableValues: List<ProgramValue>

    @Parcelize
    data class Creation(
        val celebratedIds: List<String>,
        override val availableValues: List<ProgramValue>,
        val maxEndDate: OffsetDateTime
    ) : PraiseFormSettings()

    @Parcelize
    data class Update(
        val praise: SocialActivity,
        override val availableValues: List<ProgramValue>,
        val maxEndDate: OffsetDateTime
    ) : PraiseFormSettings()
}
