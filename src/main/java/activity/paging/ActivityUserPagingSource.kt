/*
 * Pages through the users tied to one activity, filtered by a mate status, by calling the social
 * activity repository for a Paging list. Without a key, load fetches the first page with paging
 * enabled and the requested load size. With a key, it asks the repository for the page that key
 * names. Errors become LoadResult.Error, and successes become a Page whose keys come from the
 * response's pagination data.
 */
package activity.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.activities.ActivityUserListResult
import hr.vellenex.widget.helper.interfaces.CommonUserInfo
import app.wallet3.SocialActivityRepository
import app.wallet3.SocialActivityRepository.ActivityListType
import app.result.Err
import app.result.Ok

class ActivityUserPagingSource(
    private val activityId: String,
    private val socialActivityRepository: SocialActivityRepository,
    private val mateStatus: ActivityListType,
) : PagingSource<String, CommonUserInfo>() {

    /**
     * Returning null means every refresh restarts from the first page rather than near the current
     * scroll position.
     */
    override fun getRefreshKey(
        state: PagingState<String, CommonUserInfo>,
    ): String? = null

    override suspend fun load(
        params: LoadParams<String>,
    ): LoadResult<String, CommonUserInfo> {
        // A present key loads the following page; without one the first page is requested.
        return when (
            val response = params.key?.let {
                // The key is forwarded unchanged, so params.loadSize only affects the first
                // request.
                socialActivityRepository.loadMatesPage(it)
            } ?: socialActivityRepository.getPraiseMates(
                praiseId = activityId,
                mateStatus = mateStatus,
                paginate = true,
                pageSize = params.loadSize,
            )
        ) {
            is Err -> {
                // The error is treated as a NetworkError, and its toString text becomes the
                // exception message that Paging reports.
                LoadResult.Error(
                    Exception((response.error as NetworkError).toString())
                )
            }

            is Ok -> {
                val result = response.value as ActivityUserListResult

                // A null prev or next, including when pagination is absent, tells Paging there is
                // nothing more to load in that direction.
                LoadResult.Page(
                    data = result.mates,
                    prevKey = result.pagination?.prev,
                    nextKey = result.pagination?.next,
                )
            }
        }
    }
}
