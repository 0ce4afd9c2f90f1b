/*
 * Loads pages of users from the engagement repository for the Paging library and merges a fixed
 * team list into them, sorted by name. Each load gets users by cursor URL, or the first page by
 * program and query. It then drops excluded users, filters teams by name prefix and builds the
 * page in buildPage. lastTeam persists between loads, so each page depends on the ones loaded
 * before it. Every successful load updates totalCount, and the first page can start with a
 * select-all row.
 */
package app.engagement.selection

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.engagement.selection.SelectableItem.SelectableSelectAll
import app.engagement.selection.SelectableItem.SelectableTeam
import app.engagement.selection.SelectableItem.SelectableUser
import hr.vellenex.core.remotemodels.userengagement.TeamEngagement
import hr.vellenex.core.remotemodels.userengagement.UserEngagement
import hr.vellenex.core.remotemodels.userengagement.UsersEngagementResult
import app.wallet3.UserEngagementRepository
import app.result.Err
import app.result.Ok
import result.toOk

class UsersEngagementPagingSource(
    private val engagementRepository: UserEngagementRepository,
    private val programId: String,
    private val fetchType: FetchType,
    private val searchQuery: String?,
    private val selectAllButtonSettings: SelectAllButtonSettings,
    private val excludedUsers: List<String>,
    private val teams: List<TeamEngagement>?
) : PagingSource<String, SelectableItem>() {
    /**
     * With NOTHING, the repository is not called and a page holds at most the select-all row.
     */
    enum class FetchType(val includesUsers: Boolean, val includesTeams: Boolean) {
        USERS(true, false),
        TEAMS(false, true),
        USERS_AND_TEAMS(true, true),
        NOTHING(false, false)
    }

    /**
     * The last team emitted so far. It changes only when a page contains a team.
     */
    private var lastTeam: TeamEngagement? = null
    /**
     * Users left after exclusion plus matching teams, taken from the latest successful load.
     */
    var totalCount = 0
        private set

    /**
     * Compares names without case, so "alice" sorts before "Bob".
     */
    class NameComparator : Comparator<SelectableItem> {
        override fun compare(o1: SelectableItem, o2: SelectableItem): Int {
            return compareValues(o1.sortedBy.uppercase(), o2.sortedBy.uppercase())
        }
    }

    /**
     * Only excluded ids found on this page are subtracted. For example, a count of 50 with 2
     * excluded users on the page gives 48.
     */
    private fun subtractExcluded(totalCount: Int, users: List<UserEngagement>): Int {
        if (excludedUsers.isEmpty()) return totalCount
        val userIds = users.mapNotNull { user -> user.uuid }
        val userIdsCount = userIds.intersect(excludedUsers).size
        return totalCount - userIdsCount
    }

    private fun buildPage(
        pageUsers: List<UserEngagement>,
        pageTeams: List<TeamEngagement>,
        endOfList: Boolean
    ): MutableList<SelectableItem> {
        val items = mutableListOf<SelectableItem>()
        items.addAll(pageUsers.map { SelectableUser(it) })

        // Teams already emitted on earlier pages are skipped.
        val teams = if (lastTeam == null) {
            pageTeams
        } else {
            // indexOf uses equality, so if lastTeam is absent every team is kept. With teams [A,
            // B, C] and lastTeam B, only C remains.
            val idx = pageTeams.indexOf(lastTeam)
            if (idx < 0) pageTeams else pageTeams.subList(idx + 1, pageTeams.size)
        }
        items.addAll(teams.map { SelectableTeam(it) })
        if (items.size > 1) {
            items.sortWith(NameComparator())
        }

        // Walks backwards to find the index of the last user after sorting. nextIndex() after
        // previous() is that user's index, and the result is -1 if there are no users.
        val endIndex = items.listIterator(items.size)
            .let { iter ->
                var idx = -1
                while (iter.hasPrevious()) {
                    val selectableItem = iter.previous()
                    if (selectableItem is SelectableUser) {
                        idx = iter.nextIndex()
                        break
                    }
                }
                idx
            }
        // Unless this is the last page, cut the page after the last user.
        val itemsPage = if (!endOfList) items.subList(0, endIndex + 1) else items

        // If no team was emitted, the previous marker is kept so earlier teams stay skipped.
        val lastTeam = itemsPage.findLast { it is SelectableTeam } as? SelectableTeam
        this.lastTeam = lastTeam?.team ?: this.lastTeam

        return itemsPage
    }

    /**
     * A user whose uuid is null is never in excludedUsers, so it is kept.
     */
    private fun filterExcluded(users: List<UserEngagement>): List<UserEngagement> {
        if (excludedUsers.isEmpty()) return users
        return users.filter { excludedUsers.contains(it.uuid) == false }
    }

    /**
     * A null key makes a refresh start from the first page through getUsers.
     */
    override fun getRefreshKey(state: PagingState<String, SelectableItem>): String? {
        return null
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, SelectableItem> {
        val items: MutableList<SelectableItem>
        val pageValue: String? = params.key // `pageValue` is the cursor
        val returnTeams = fetchType.includesTeams

        // A non-null key is the previous page's next URL. Without users, an empty result with no
        // pagination is used instead.
        val usersResult = when {
            !fetchType.includesUsers -> UsersEngagementResult(emptyList(), null).toOk()
            pageValue != null -> engagementRepository.fetchUsersByUrl(pageValue)
            else -> engagementRepository.getUsers(
                programId = programId,
                paginate = true,
                pageSize = params.loadSize,
                query = searchQuery
            )
        }
        when (usersResult) {
            is Ok -> {
                val filteredUsers = filterExcluded(usersResult.value.users)
                val pagination = usersResult.value.page
                // Teams come from the constructor rather than the repository. A team with a null
                // name is dropped when there is a query.
                val filteredTeams = when {
                    !returnTeams -> emptyList()
                    searchQuery.isNullOrBlank() -> teams ?: emptyList()
                    else -> teams?.filter {
                        it.name?.startsWith(
                            searchQuery,
                            ignoreCase = true
                        ) == true
                    }
                        ?: emptyList()
                }
                // No next cursor means this is the last page, so every remaining team is kept.
                items = buildPage(filteredUsers, filteredTeams, pagination?.next == null)

                val totalCount = pagination?.count ?: 0
                val total = subtractExcluded(totalCount, usersResult.value.users)
                // Unlike total, this subtracts the whole excluded list. With a count of 50, 3
                // excluded and 1 on the page, total is 49 and the select-all count is 47.
                val subtractedSelectedCount = totalCount - excludedUsers.size
                this.totalCount = total + (filteredTeams.size)
                // The select-all row appears only on the first page, at position 0.
                if (selectAllButtonSettings.hasText() && pageValue == null) {
                    items.add(
                        0,
                        SelectableSelectAll(selectAllButtonSettings.text ?: "", subtractedSelectedCount)
                    )
                }
                // A null key stops loading in that direction.
                return LoadResult.Page(
                    data = items,
                    prevKey = pagination?.prev,
                    nextKey = pagination?.next
                )
            }

            is Err -> return LoadResult.Error(Exception(usersResult.error.toString()))

        }
    }

    /**
     * hasText is true only for non-null, non-blank text.
     */
    data class SelectAllButtonSettings(val text: String?) {
        fun hasText(): Boolean {
            return text.isNullOrBlank().not()
        }
    }
}
