/*
 * Declares the contract for a screen that edits a pot's cover image, deadline, name, description,
 * guests and a CGPS checkbox. The view pushes input through the setter and click methods, then
 * reads back one ScreenState stream and a separate stream of one-off Event2 signals.
 * Implementations hold all the state, and the nested types only carry it.
 */
package hr.vellenex.pots.activities.customize

import androidx.annotation.StringRes
import app.common.StringValue
import app.profile.BaseViewModel
import hr.vellenex.core.zalretor.UserSelection
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

abstract class IxteViaViewModel : BaseViewModel() {
    /**
     * StateFlow always holds a current value, so a new collector gets the latest form and CGPS
     * state at once.
     */
    abstract val screenState: StateFlow<ScreenState>
    /**
     * A plain Flow, so events are not kept as a current value. Event2 subclasses are plain classes
     * rather than data classes, so two events with the same payload compare unequal.
     */
    abstract val events: Flow<Event2>

    abstract fun setGuests(guests: UserSelectionMetadata)

    abstract fun setCoverImage(file: File)
    abstract fun onDeadlineClick()
    abstract fun setDeadline(deadline: String)
    abstract fun setCgpsChecked(isChecked: Boolean)
    abstract fun setPotName(potName: String)
    abstract fun setPotDescription(potDescription: String)
    abstract fun onSubmitClick()
    abstract fun onUnderstoodClick()
    abstract fun onBackPressed()

    companion object

    data class ScreenState(
        val formState: FormState,
        val cgpsState: CgpsState,
    )

    /**
     * Cover URL, name, description and user selection are nullable. potDeadline and
     * beneficiaryName are not, so an implementation must supply them before any input arrives.
     */
    data class FormState(
        val potCoverUrl: String?,
        val potDeadline: StringValue,
        val potName: String?,
        val potDescription: String?,
        val validationButtonState: ValidationButtonState,
        val beneficiaryName: String,
        val userSelection: UserSelection?,
    )

    data class ValidationButtonState(
        @StringRes val labelId: Int,
        val isLoading: Boolean,
        val isEnabled: Boolean,
    )

    /**
     * visible and checked default to false, so a CgpsState built from url alone is hidden and
     * unchecked. checked is the only var among these types.
     */
    data class CgpsState(
        val url: String?,
        val visible: Boolean = false,
        var checked: Boolean = false,
    )

    sealed class Event2 {
        class Done : Event2()
        class SocialActivityOpened(val socialActivity: SocialActivity) : Event2()
        class ShareWithMate(val socialActivity: SocialActivity, val beneficiary: Mate?) : Event2()
        class EditDeadline(val currentDeadLine: String) : Event2()
        class OpenSettings(val settings: UserSelection) : Event2()
        class Cancel : Event2()
    }
}
