/*
 * Supplies the paging library with pages of mates for one activity, filtered by the given type.
 * The first load asks the repository for the activity's users with the requested load size, and
 * each later load hands the key from the previous page back to the repository, so the server's
 * pagination links drive paging in both directions.
 */
package app.activity.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.result.Err
import app.result.Ok
import hr.vellenex.core.remotemodels.mate.Mate
import app.wallet3.SocialActivityRepository
import social.activities.SocialActivityRepository.ActivityUserFilter

class ActivityMatesPagingSource(
    private val activityId: String,
    private val type: ActivityUserFilter,
    private val socialActivityRepository: SocialActivityRepository
) : PagingSource<String, Mate>() {

    /**
     * Returning null makes a refresh start again from the first page, not near the current scroll
     * position.
     */
    override fun getRefreshKey(state: PagingState<String, Mate>): String? = null

    override suspend fun load(params: LoadParams<String>): LoadResult<String, Mate> {
        // A null key means the initial load or a refresh. Any other key is a prev or next link
        // taken from an earlier page.
        val response = if(params.key != null){
            socialActivityRepository.loadUserListPage(params.key!!)
        } else {
            socialActivityRepository.getActivityUsers(activityId, type, true, params.loadSize)
        }

        return when(response){
            is Err -> {
                LoadResult.Error(Exception(response.error.toString()))
            }
            is Ok -> {
                val data = response.value
                LoadResult.Page(
                    data = data.mates,
                    prevKey = data.pagination?.prev,
                    nextKey = data.pagination?.next
                )
            }
        }
    }
}
