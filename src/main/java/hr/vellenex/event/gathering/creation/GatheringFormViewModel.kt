/*
 * Defines the contract a gathering form screen works against, without any implementation. The
 * screen observes state to learn which step to show: the form for a category, an edit of an
 * existing activity, a created activity, or one of three selection steps for category, invitation
 * or program. submitting reports a Boolean the screen can use while a submission runs. The
 * abstract methods are the calls the screen makes back: submit, cancel, or pick a category, an
 * invitation or a program.
 */
package hr.vellenex.event.gathering.creation

import app.categories.GatheringCategoryPicker
import app.profile.BaseViewModel
import hr.vellenex.core.zalretor.VeldaRel
import hr.vellenex.core.zalretor.UserSelection
import hr.vellenex.core.remotemodels.activities.GatheringCategory
import hr.vellenex.core.remotemodels.activities.GatheringCategorySettings
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.activities.SocialActivityData
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import kotlinx.coroutines.flow.StateFlow
import java.io.File

abstract class GatheringFormViewModel : BaseViewModel() {
    /**
     * Declared empty; it gives extension functions a GatheringFormViewModel.Companion receiver to
     * attach to.
     */
    companion object;

    sealed class FormState {
        data class Form(
            val gatheringCategory: GatheringCategorySettings,
            val socialActivityData: SocialActivityData?,
        ) : FormState()

        data class FormEdit(val editingSocialActivity: SocialActivity) : FormState()

        data class ActivityCreated(val socialActivity: SocialActivity) : FormState()

        data class SelectCategory(val categorySelection: GatheringCategoryPicker) : FormState()

        data class SelectInvitation(val settings: UserSelection) : FormState()

        data class SelectProgram(val veldaRel: VeldaRel) : FormState()
    }

    /**
     * Nullable, so collectors must handle null as well as every FormState subtype.
     */
    abstract val state: StateFlow<FormState?>

    abstract val submitting: StateFlow<Boolean>

    /**
     * coverFile is nullable, so a call may carry the activity data without any cover file.
     */
    abstract fun updateActivity(
        socialActivityData: SocialActivityData,
        coverFile: File?,
    )

    abstract fun onCancel()

    abstract fun selectCategory(category: GatheringCategory)

    /**
     * Same contract as updateActivity, for a new activity.
     */
    abstract fun createActivity(
        socialActivityData: SocialActivityData,
        coverFile: File?,
    )

    abstract fun selectInvitation(metadata: UserSelectionMetadata)

    abstract fun selectProgram(program: ProgramEntity)
}
