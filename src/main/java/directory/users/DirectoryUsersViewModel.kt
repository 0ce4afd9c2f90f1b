/*
 * Builds the paged stream of directory rows for one program. Pages of UserEngagement come from
 * EngagementPagingSource filtered by the program id. Each user has the features outside the
 * program's featureSet stripped, is wrapped as UserContent, and gets letter headers interleaved
 * between groups. The result is cached in viewModelScope, so collecting it again reuses loaded
 * pages instead of reloading them.
 */
package directory.users

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import androidx.paging.map
import app.common.UserEngagementFilter
import app.engagement.ListItemContent
import app.engagement2.EngagementPagingSource
import app.profile.BaseViewModel
import app.wallet3.UserEngagementRepository
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.userengagement.UserEngagement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.Locale

class DirectoryUsersViewModel(
    private val engagementRepository: UserEngagementRepository,
    private val engagementPlanHelper: UserEngagementFilter,
    private val programEntity: ProgramEntity
) : BaseViewModel() {

    companion object {}

    /**
     * The same page size of 40 is given to both the pager config and the paging source.
     */
    val pagedUsers: Flow<PagingData<ListItemContent>> = Pager(
        config = PagingConfig(pageSize = 40),
        pagingSourceFactory = {
            EngagementPagingSource(
                engagementRepository,
                pageSize = 40,
                programId = programEntity.programId
            )
        }
    ).flow
        .map { data ->
            data.map { user: UserEngagement ->
                ListItemContent.UserContent(
                    engagementPlanHelper.stripDisabledFeaturesFor(
                        user,
                        programEntity.featureSet
                    )
                )
            }
                // A letter header goes before each user whose initial differs from the previous one
                .insertSeparators { user1: ListItemContent.UserContent?, user2: ListItemContent.UserContent? ->
                    val c1 = user1?.sortedElement?.firstOrNull()
                        ?.uppercaseChar()
                    // Initials are compared uppercased, so "adam" then "Anna" share 'A' and get no
                    // header, while "Anna" then "bob" give 'A' vs 'B' and a "B" header. At the
                    // list start user1 is null, so the first user always gets a header if it has
                    // an initial.
                    val c2 = user2?.sortedElement?.firstOrNull()
                        ?.uppercaseChar()
                    if (c1 != c2) {
                        // At the list end user2 is null, and a user with no first character yields
                        // null too, so no header is inserted in either case.
                        user2?.sortedElement?.firstOrNull()?.let {
                            ListItemContent.LetterHeaderContent(
                                it.toString().uppercase(
                                    Locale.ROOT
                                )
                            )
                        }
                    } else null
                }
        }
        .cachedIn(viewModelScope)
}
