package activity.creation

import hr.vellenex.core.remotemodels.activities.SocialActivityData
import java.io.File

/**
 * Cover picker callbacks; chosen and updated both take the activity and file.
 */
interface ActivityCoverListener {
    fun setPickerVisible(pick: Boolean)
    fun onActivityCoverChosen(
        activity: SocialActivityData,
        coverFile: File?,
    )
    fun onActivityCoverUpdated(
        activity: SocialActivityData,
        coverFile: File?,
    )
}
