/*
 * Declares the abstract contract for a screen listing an activity's participants in tabs:
 * subclasses publish the title, tab titles and selected tab through screenState, take tab changes
 * via selectTab, and supply paged participants paired with their contributions. It also extends
 * DefaultLifecycleObserver, so it can be registered on a lifecycle.
 */
package hr.vellenex.event.common.participants

import android.os.Parcelable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.paging.PagingData
import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.activities.RepresentedType
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.parcelize.Parcelize

abstract class ParticipantsDetailsViewModel : BaseViewModel(), DefaultLifecycleObserver {

    abstract val screenState: StateFlow<ScreenState>

    abstract fun selectTab(index: Int)

    abstract val participants: Flow<PagingData<UserWithContribution>>

    abstract fun refresh()

    data class ScreenState(
        val title: Int,
        val tabTitles : List<Int>,
        val indexSelected: Int
    )

    /**
     * Parcelable, so an identity can be written to a Bundle. Each subclass defaults type to its
     * own RepresentedType, so callers usually pass only ids.
     */
    sealed class ActivityIdentity : Parcelable {
        abstract val activityId: String
        abstract val type: RepresentedType

        @Parcelize
        data class Pot(
            val potId: String,
            override val activityId: String,
            override val type: RepresentedType = RepresentedType.POT
        ) : ActivityIdentity()

        @Parcelize
        data class Gathering(
            override val activityId: String,
            override val type: RepresentedType = RepresentedType.GATHERING
        ) : ActivityIdentity()
    }

    /**
     * contributions can be null as well as Empty, so readers must handle both cases.
     */
    data class UserWithContribution(
        val user: DisplayableUser,
        val contributions: Contribution2?
    ) {

        sealed class Contribution2 {
            object Empty : Contribution2()
            data class Content(val contributions: String) : Contribution2()
        }
    }
}
