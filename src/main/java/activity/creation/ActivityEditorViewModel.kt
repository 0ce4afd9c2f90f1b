/*
 * Defines what a view model for creating or editing a social activity must offer. Subclasses
 * publish one-off screen events through a SharedFlow, and they publish the cover image and form
 * fields through StateFlows. A StateFlow always holds a current value, so the screen can read the
 * latest form at any time. Date, address and cover changes come in through the abstract setters.
 * Form input arrives through the EventFormListener methods, and submit() finishes the edit.
 */
package activity.creation

import app.profile.BaseViewModel
import event.gathering.form.EventFormListener
import hr.vellenex.core.remotemodels.activities.Address
import hr.vellenex.core.remotemodels.activities.SocialActivityData
import java.io.File
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class ActivityEditorViewModel :
    BaseViewModel(),
    EventFormListener {

    /**
     * Carries one-time actions for the screen: opening a date picker preset with the current
     * range, or delivering the created or edited activity with its optional cover file.
     */
    sealed class DisplayEvent {
        data class DisplayDateSelector(
            val start: OffsetDateTime?,
            val end: OffsetDateTime?
        ) : DisplayEvent()

        data class DisplayResultCreation(
            val activity: SocialActivityData,
            val coverFile: File?
        ) : DisplayEvent()

        data class DisplayResultEdition(
            val activity: SocialActivityData,
            val coverFile: File?
        ) : DisplayEvent()

        object DisplayIdle : DisplayEvent()
    }

    /**
     * The cover comes either from a remote URL or from a local file the user picked.
     */
    sealed class CoverSource {
        data class Banner(val url: String) : CoverSource()
        data class Picture(val file: File) : CoverSource()
    }

    /**
     * Website and capacity keep the raw typed text next to an optional error message.
     */
    data class ScreenState(
        val name: String,
        val description: String,
        val website: String,
        val websiteError: String?,
        val capacity: String,
        val capacityError: String?,
        val address: String,
        val date: String,
        val isPrivate: Boolean,
        val canChangePrivacy: Boolean,
        val isButtonEnable: Boolean
    )

    abstract val events: SharedFlow<DisplayEvent>
    abstract val coverState: StateFlow<CoverSource>
    abstract val screenState: StateFlow<ScreenState>

    abstract fun setDateRange(start: OffsetDateTime?, end: OffsetDateTime?)
    abstract fun updateAddress(address: Address)
    abstract fun updateCoverFile(newCoverFile: File)
    abstract fun submit()
}
