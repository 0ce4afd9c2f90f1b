/*
 * Defines what a user profile view model must offer: a nullable screen state, a shared flow of
 * one-off actions, and entry points to show a mate or a collaborator or to load a mate by ID.
 * Profile rows are a sealed type of information entries and section titles. Each information type
 * carries the string resource for its title.
 */
package mate.detail

import android.content.Intent
import androidx.annotation.StringRes
import hr.vellenex.core.remotemodels.corpo.CorporateCoreUser
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import app.profile.BaseViewModel
import app.resources2.StringResources
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class UserProfileViewModel : BaseViewModel() {
    /**
     * These are one-time commands for the host screen: celebrate an event with a mate, or launch
     * an external intent.
     */
    sealed class ViewAction {
        data class Celebrate(val event: Event, val mate: Mate) : ViewAction()

        data class ExternalAction(val intent: Intent) : ViewAction()
    }

    data class ScreenState(
        val information: List<ProfileInformationItem>,
        val displayableUser: DisplayableUser,
        val mateEvent: List<Event>?,
    )

    sealed class ProfileInformationItem {
        data class Information(
            val type: InformationType,
            val content: String,
            val cta: String?,
        ) : ProfileInformationItem() {
            enum class InformationType(
                @param:StringRes val titleRes: Int,
            ) {
                NICKNAME(StringResources.ResourceIds.profile_information_nickname),
                EMAIL_ADDRESS(StringResources.ResourceIds.profile_information_email_address),
                PHONE_NUMBER(StringResources.ResourceIds.profile_information_phone_number),
                BIRTHDAY(StringResources.ResourceIds.profile_information_birthday),
                JOB_TITLE(StringResources.ResourceIds.profile_information_job_title),
                HIRED_AT(StringResources.ResourceIds.profile_information_hired_at),
            }
        }

        data class SectionTitle(val title: String) : ProfileInformationItem()
    }

    abstract val actions: SharedFlow<ViewAction>

    /**
     * The state stays null until a user has been shown or loaded, and the fragment renders nothing
     * while it is null.
     */
    abstract val state: StateFlow<ScreenState?>

    /**
     * Returns a Job, so the caller can track or cancel the work a click starts.
     */
    abstract fun onInformationClick(type: ProfileInformationItem.Information.InformationType): Job

    abstract fun showCollaborator(collaborator: CorporateCoreUser)

    abstract fun showMate(mate: Mate)

    abstract fun loadMate(mateId: String, shouldDismiss: Boolean = true): Job
}
