/*
 * Defines what a users-selection screen observes: its state, paged items, result events and
 * confirmation prompts. It also declares the search, tab and select-all actions. findItemPositions
 * gives an item's indices within a snapshot.
 */
package app.engagement.selection

import androidx.paging.PagingData
import app.profile.BaseViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class UsersSelectionViewModel : BaseViewModel() {
    abstract val state: StateFlow<ScreenState>

    abstract val pagedItems: Flow<PagingData<SelectableItem>>
    abstract val events: Flow<ResultSettings>

    abstract val effects: SharedFlow<ConfirmationPrompt>

    abstract fun updateQuery(query: String)
    abstract fun selectTab(index: Int)
    abstract fun selectAll()

    internal abstract fun findItemPositions(
        item: SelectableItem,
        snapshot: List<SelectableItem>
    ): List<Int>

}
