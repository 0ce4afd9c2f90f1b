/*
 * Backs a paged list of users for one activity, with the title chosen by the list type. The Pager
 * calls buildPagingSource each time it needs a fresh source, such as on first collection or after
 * invalidation, and every new source replaces the one held in pagingSource. Selecting a user emits
 * a navigation event only if that user is a Mate.
 */
package app.praise.list

import activity.paging.ActivityUserPagingSource as ActivityUserStatusPagingSource
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.navigation.MateProfileArgs
import app.resources2.StringResources
import app.wallet3.SocialActivityRepository
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.widget.helper.interfaces.CommonUserInfo
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

class UserListViewModelImpl(
    private val socialActivityRepository: SocialActivityRepository,
    private val activityId: String,
    private val mateStatus: SocialActivityRepository.ActivityListType,
): UserListViewModel() {

    /**
     * Null until the Pager first asks the factory for a source.
     */
    private var pagingSource: ActivityUserStatusPagingSource? = null

    /**
     * The title is fixed at construction by an exhaustive when over the two list types.
     */
    override val state = MutableStateFlow(
        ScreenState(
            title = when(mateStatus) {
                SocialActivityRepository.ActivityListType.CELEBRANTS -> StringResources.celebrants_list_title
                SocialActivityRepository.ActivityListType.CELEBRATED -> StringResources.celebrated_list_title
            }
        )
    )

    /**
     * One slot of extra buffer with DROP_OLDEST lets tryEmit succeed without suspending. If two
     * events arrive before the collector reads them, the older one is dropped. With no subscriber
     * and no replay, an emitted event is not kept.
     */
    override val events = MutableSharedFlow<UiEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Pager.flow is cold, so each collector starts its own paging stream. Pages hold 20 items, and
     * the first load uses Paging's default of three times that, 60. Without placeholders, the list
     * contains only items that have been loaded.
     */
    override val pagedUsers: Flow<PagingData<CommonUserInfo>> = Pager(
        config = PagingConfig(
            pageSize = PAGING_LIMIT,
            enablePlaceholders = false,
        ),
        pagingSourceFactory = ::buildPagingSource,
    ).flow

    companion object {
        private const val PAGING_LIMIT = 20
    }

    private fun buildPagingSource(): ActivityUserStatusPagingSource {
        return ActivityUserStatusPagingSource(
            activityId = activityId,
            socialActivityRepository = socialActivityRepository,
            mateStatus = mateStatus
        ).also {
            pagingSource = it
        }
    }

    override fun onUserSelected(user: DisplayableUser) {
        // Users that are not a Mate are ignored, and no event is emitted for them.
        val item = user as? Mate ?: return

        events.tryEmit(UiEvent.UserDetail(MateProfileArgs(uuid = item.uuid)))
    }
}
