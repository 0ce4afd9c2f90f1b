package activity.creation

import hr.vellenex.core.remotemodels.activities.SocialActivityData
import java.io.File

/**
 * Cover picker and form callbacks; the edition and the creation both take the activity and file.
 */
interface ActivityCoverListener {
    fun setPickerVisible(pick: Boolean)
    fun onEditionSubmitted(
        activity: SocialActivityData,
        coverFile: File?,
    )
    fun onCreationSubmitted(
        activity: SocialActivityData,
        coverFile: File?,
    )
}
