/*
 * Defines the abstract contract for an activity detail screen's view model, which subclasses of
 * BaseViewModel implement. Three flows carry output: one-off UiEvent navigation or intent
 * requests, DetailContent effects, and a nullable ScreenState. The abstract handlers take user
 * actions such as taps, menu choices and selections. ActivityRepresentedId wraps either a pot id
 * or a gathering id in one parcelable type.
 */
package hr.vellenex.event.common.detail

import android.os.Parcel
import android.os.Parcelable
import app.eventdetail.ScreenState
import app.navigation.MateProfileArgs
import app.navigation.NavDestination
import app.profile.BaseViewModel
import hr.vellenex.core.zalretor.UserSelection
import hr.vellenex.core.remotemodels.activities.Address
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class ActivityDetailViewModel : BaseViewModel() {

    abstract val uiEvents: SharedFlow<UiEvent>

    abstract val effects: SharedFlow<DetailContent>

    /**
     * Nullable, so collectors must handle a null state as well as a ScreenState.
     */
    abstract val uiState: StateFlow<ScreenState?>

    abstract fun onAddressClick()

    abstract fun onFooterClick(state: ActionLabel)

    abstract fun onCardClick(card: SummaryItem)

    abstract fun onPrimaryAction()

    abstract fun onSecondaryAction()

    abstract fun onHighlightedMateClick()

    abstract fun submitSelection(userSelectionMetadata: UserSelectionMetadata)

    abstract fun onInviteMoreClick()

    abstract fun onMenuClick()

    /**
     * The parameter is nullable, so implementations must accept a null option as well as a menu
     * choice.
     */
    abstract fun selectOption(option: OptionMenu?)
    abstract fun onUserClick(user: DisplayableUser)
    abstract fun leaveActivity()
    sealed class UiEvent {

        class ShowPath(val path: NavDestination) : UiEvent()

        class ViewPath(val path: NavDestination) : UiEvent()

        class OpenPath(val path: NavDestination) : UiEvent()
        class OpenUrl(
            val url: String
        ) : UiEvent()

        class OpenAddress(
            val address: Address
        ) : UiEvent()

        // Only startTime is required among the timing fields, and endTime, description and
        // location may be null.
        class CalendarInvite(
          val preview: String,
            val name: String,
            val description: String?,
            val location: String?,
            val startTime: Long,
            val endTime: Long?
        ) : UiEvent()

        class UserSelectionEvent(
          val userSelection: UserSelection
        ) : UiEvent()


        class OpenLink(
            val title: String,
            val url: String
        ) : UiEvent()


        class OpenProfile(
            val profile: MateProfileArgs
        ) : UiEvent()

    }

    abstract fun selectSpendOption(spendOptionMenu: BeneficiaryOption?)
    abstract fun onOrganizerClick()

    /**
     * Each subclass passes its own id into the base id, so callers can read id without checking
     * which kind it is, and Parcelize on each subclass supplies the Parcelable implementation.
     */
    sealed class ActivityRepresentedId(val id: String): Parcelable  {
        @kotlinx.parcelize.Parcelize
        data class  PotId(
            val potId: String,
            val contributionRequested: Boolean
        ) : ActivityRepresentedId(potId)
        @kotlinx.parcelize.Parcelize
        data class  GatheringId(
            val gatheringId: String
        ) : ActivityRepresentedId(gatheringId)
    }

    companion object
}
