/*
 * Builds the channel list screen state by combining stored channels and conversations, sync
 * status, memberships, a one-minute ticker and a debounced search query into one ChannelsState
 * flow. The channels getter builds this flow once and caches it until onStop clears the cache.
 * Each combination first checks the stored entries for blocking codes. It then keeps conversations
 * that have a last message and a channel id found in the memberships, maps them to ChannelItem
 * through the presenters, filters them by title and sorts them with ranked unread channels first,
 * then newest first. resyncChannel syncs one channel since the saved timestamp.
 */
package hr.vellenex.feature.messaging.presentation.home

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import av.ChannelPresenter
import av.DatePresenter
import av.MessagePresenter
import bu.ChannelSnapshot
import co.MultiProgramRepository
import eu.SyncStatus
import h10.Success
import hr.vellenex.core.remotemodels.cgps.CgpsType
import jq.loadCgps
import jq.tracker
import hr.vellenex.feature.messaging.domain.entity.channel.ChannelType
import hr.vellenex.feature.messaging.domain.entity.user.ChatUser
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import mm.MembershipIds
import app.donations.ViewIds as MessagingComposeZoneIds
import ut.MessagingInteractor
import vm.Prefs
import xt.ChannelMessageStore
import xt.ChatRepository

internal class ChannelsViewModelImpl(
    private val local: ChannelMessageStore,
    private val chat: ChatRepository,
    private val multiProgramRepository: MultiProgramRepository,
    private val channelPresenter: ChannelPresenter,
    private val datePresenter: DatePresenter,
    private val messagePresenter: MessagePresenter,
    private val messagingInteractor: MessagingInteractor,
    private val prefs: Prefs,
) : ChannelsViewModel() {

    override val searchQuery = MutableStateFlow(value = "")
    /**
     * Holds the flow built by the channels getter; null means the next read builds a new one.
     */
    private var cachedChannelsFlow: Flow<ChannelsState>? = null
    private var cachedPreviewFlow: Flow<*>? = null

    /**
     * Emits once at once and then every TICKER_INTERVAL_MS, only so combine re-runs and formatted
     * dates are recomputed while nothing else changes.
     */
    private val tickerFlow: Flow<Unit> = flow {
        while (true) {
            emit(Unit)
            delay(TICKER_INTERVAL_MS)
        }
    }

    override val channels: Flow<ChannelsState>
        get() {
            // This launch runs on every read of channels, including reads that return the cached
            // flow.
            viewModelScope.launch {
                loadCgps(CgpsType.ENGAGEMENT_SOCIAL, MessagingComposeZoneIds.messagingModuleZones)
            }
            // combine emits nothing until all five sources have emitted once; filterNotNull holds
            // it back while observeConversations reports no data, and debounce delays even the
            // initial empty query by 500 ms.
            val flow: Flow<ChannelsState> = cachedChannelsFlow ?: combine(
                local.observeChannels(),
                observeConversations().filterNotNull(),
                tickerFlow,
                multiProgramRepository.observeMemberships(),
                searchQuery.debounce(timeoutMillis = 500),
            ) { maintenanceMessages, conversations, _, memberships, query ->
                when {
                    // The entries are checked in order, so when codes 426 and 503 are both
                    // present, code 426 wins.
                    maintenanceMessages.any { it.code == 426 } -> ChannelsState.Placeholder.Restricted
                    maintenanceMessages.any { it.code == 503 } -> ChannelsState.Placeholder.Maintenance
                    else -> {
                        val visibleConversations = conversations.filter { snapshot ->
                            snapshot.lastMessage != null &&
                                MembershipIds.ids(memberships).contains(snapshot.channel.id)
                        }

                        // This check runs before the search filter, so a query that matches
                        // nothing yields Success with an empty list, not Empty.
                        if (visibleConversations.isEmpty()) return@combine ChannelsState.Placeholder.Empty

                        // Any non-Success result leaves currentUser null, so no member is removed
                        // when buildChannelItem counts the other members.
                        val currentUser: ChatUser? = (chat.getCurrentUser() as? Success)?.value

                        val items = visibleConversations.map { snapshot ->
                            snapshot.buildChannelItem(currentUser)
                        }.filter { item ->
                            query.isEmpty() || item.title.contains(query, ignoreCase = true)
                        }

                        ChannelsState.Success(
                            items.sortedWith(
                                ChainedChannelComparator(
                                    ChannelPriorityComparator(),
                                ),
                            ),
                        )
                    }
                }
            }
            cachedChannelsFlow = flow
            return flow
        }

    init {
        tracker.track("messaging")
    }

    override fun setSearchQuery(input: String) {
        searchQuery.value = input
    }

    override fun resyncChannel(channelId: String) {
        viewModelScope.launch {
            val since = Date(prefs.lastSyncTimestamp.value.toLong())
            chat.syncChannels(listOf(channelId), since, messagingInteractor)
        }
    }

    // Emits null while nothing is stored locally and the sync has neither succeeded nor failed yet
    @VisibleForTesting
    fun observeConversations(): Flow<List<ChannelSnapshot>?> = combine(
        chat.observeSyncStatus(),
        local.observeConversations(),
    ) { syncStatus, snapshots ->
        if (snapshots.isEmpty() && syncStatus != SyncStatus.OK && syncStatus != SyncStatus.ERROR) {
            null
        } else {
            // Once any snapshot is stored, it is emitted whatever the sync status; an empty list
            // passes only after OK or ERROR, and channels turns it into Placeholder.Empty.
            snapshots
        }
    }

    private fun ChannelSnapshot.buildChannelItem(
        currentUser: ChatUser?,
    ): ChannelItem {
        val formattedAvatar = channelPresenter.formatAvatar(channel, users)
        // In a two-person messaging channel this leaves one member, whose presence becomes the
        // item status.
        val membersExcludingCurrentUser = users - currentUser
        val status = if (
            channel.identifier.channelType == ChannelType.Messaging &&
            membersExcludingCurrentUser.size == 1
        ) {
            membersExcludingCurrentUser.firstOrNull()?.status
        } else {
            null
        }

        return ChannelItem(
            identifier = channel.identifier,
            avatar = formattedAvatar,
            status = status,
            title = channelPresenter.formatTitle(channel, users),
            messageDate = datePresenter.formatDate(lastMessage?.sentAt),
            message = lastMessage?.let { messagePresenter.formatMessage(it) },
            hasUnread = channel.unreadCount > 0,
            unreadCount = channel.unreadCount.toString(),
            rank = channel.meta.rank,
            time = lastMessage?.sentAt,
            subject = channel.subject,
        )
    }

    /**
     * Dropping the cache makes the next channels read build and subscribe a fresh combined flow.
     */
    override fun onStop(owner: LifecycleOwner) {
        cachedChannelsFlow = null
        cachedPreviewFlow = null
    }

    private class ChainedChannelComparator(
        private val comparator: Comparator<ChannelItem>,
    ) : Comparator<ChannelItem> {
        /**
         * When the wrapped comparator ties, items are ordered by sentAt, newest first;
         * compareValues treats null as smallest, so items without a time sort after dated ones.
         */
        override fun compare(o1: ChannelItem, o2: ChannelItem): Int {
            var result = comparator.compare(o1, o2)
            if (result == 0) {
                result = compareValues(o2.time, o1.time)
            }

            return result
        }
    }

    private class ChannelPriorityComparator : Comparator<ChannelItem> {
        override fun compare(o1: ChannelItem, o2: ChannelItem): Int {
            val thisHasUnreadPriority = o1.rank > 0 && o1.hasUnread
            val compareHasUnreadPriority = o2.rank > 0 && o2.hasUnread
            // For example, if o1 has rank 2 with unread messages and o2 has rank 0 with unread
            // messages, false.compareTo(true) gives -1 and o1 sorts first; two prioritized items,
            // or two unprioritized items, tie at 0.
            return compareHasUnreadPriority.compareTo(thisHasUnreadPriority)
        }
    }

    companion object {
        private const val TICKER_INTERVAL_MS = 60_000L
    }
}
