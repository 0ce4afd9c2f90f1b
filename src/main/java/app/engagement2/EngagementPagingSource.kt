package app.engagement2

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.result.Err
import app.result.Ok
import app.wallet3.UserEngagementRepository
import hr.vellenex.core.remotemodels.userengagement.UserEngagement

class EngagementPagingSource(
    private val repository: UserEngagementRepository,
    private val pageSize: Int,
    private val programId: String,
) : PagingSource<String, UserEngagement>() {

    /**
     * Refresh always reloads from the first page, since pages carry no previous key and earlier
     * items could not be loaded back otherwise.
     */
    override fun getRefreshKey(state: PagingState<String, UserEngagement>): String? {
        return null
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, UserEngagement> {
        // A null key means the first load, fetched by program and paginated; later keys are
        // next-page URLs from the previous response.
        val response = when (val key = params.key) {
            null -> repository.getUsers(programId = programId, paginate = true, pageSize = pageSize)
            else -> repository.fetchUsersByUrl(url = key)
        }
        // Paging only goes forward because prevKey is always null; a missing pagination ends the
        // list.
        return when (response) {
            is Ok -> LoadResult.Page(
                data = response.value.users,
                prevKey = null,
                nextKey = response.value.page?.next
            )
            is Err -> LoadResult.Error(Exception(response.error.toString()))
        }
    }
}
