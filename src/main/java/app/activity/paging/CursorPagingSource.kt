/*
 * Pages through an activity's mates by cursor. It passes the previous page's cursor to the
 * repository, or null for the first load, and returns the cursors it gets back. A running count of
 * loaded items lets each page report how many items remain after it.
 */
package app.activity.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.result.Err
import app.result.Ok
import hr.vellenex.core.remotemodels.mate.Mate
import app.wallet3.SocialActivityRepository

class CursorPagingSource(
    private val activityId: String,
    private val socialActivityRepository: SocialActivityRepository
) : PagingSource<String, Mate>() {

    /**
     * Counts items across every load of this instance. For example, with itemsCount 50 and two
     * pages of 20, itemsAfter is 30 and then 10.
     */
    private var loadedCount = 0

    override fun getRefreshKey(state: PagingState<String, Mate>): String? {
        return null
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, Mate> {
        val response = socialActivityRepository.loadActivityMates(activityId, params.key)

        return when(response){
            is Ok -> {
                // This runs before the page is built, so itemsAfter already leaves out this page's
                // own items.
                loadedCount += response.value.items.size
                LoadResult.Page(
                    data = response.value.items,
                    prevKey = response.value.previousCursor,
                    nextKey = response.value.nextCursor,
                    itemsAfter = response.value.itemsCount - loadedCount
                )
            }
            is Err -> {
                LoadResult.Error(Exception(response.error.toString()))
            }
        }
    }
}
