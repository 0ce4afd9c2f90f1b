package notifications

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.insertSeparators
import androidx.paging.map
import app.common.ErrorMessageMapper
import app.feed.delegates.NotificationPagingSource
import app.notification.mapper.NotificationMapper
import app.profile.BaseViewModel
import app.util.TimeSource
import app.wallet3.NotificationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The in-app notifications, page by page, as feed entries under a "just now" and an "earlier" header; a row marked
 * read here shows as read at once, while the server is told.
 */
class NotificationsViewModel(
    private val repository: NotificationRepository,
    private val mapper: NotificationMapper,
    private val timeSource: TimeSource,
    private val errorMessageMapper: ErrorMessageMapper,
) : BaseViewModel() {
    private val markedAsRead = mutableSetOf<String>()

    val pagedNotifications: Flow<PagingData<FeedEntry>> =
        Pager(PagingConfig(pageSize = PAGE_SIZE)) {
            NotificationPagingSource(repository, PAGE_SIZE, timeSource, errorMessageMapper)
        }.flow
            .map { page ->
                page.map(mapper::map).filter { it != FeedEntry.Empty }.insertSeparators { before: FeedEntry?, after: FeedEntry? ->
                    val next = after as? NotificationCard ?: return@insertSeparators null
                    val previous = before as? NotificationCard
                    when {
                        previous == null -> FeedEntry.NotificationHeader(next.isEventJustNow)
                        previous.isEventJustNow && !next.isEventJustNow -> FeedEntry.NotificationHeader(false)
                        else -> null
                    }
                }
            }
            .cachedIn(viewModelScope)

    fun hasBeenMarkedAsRead(id: String): Boolean = id in markedAsRead

    /** A row is fully shown at [position] (the list gives -1 when none is). */
    fun isValidPosition(position: Int): Boolean = position >= 0

    fun markAsRead(id: String) {
        markedAsRead += id
        viewModelScope.launch {
            repository.markAsRead(arrayOf(id))
            repository.refreshUnreadCount()
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
