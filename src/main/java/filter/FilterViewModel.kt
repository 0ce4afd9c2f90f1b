/*
 * Declares the contract the filter screen uses: observable section and list states, plus commands
 * that edit the selection, radius and expansion and then commit, restore or apply them.
 */
package filter

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.StateFlow

abstract class FilterViewModel: ViewModel() {
    abstract val sectionsState: StateFlow<FilterSectionsState>
    abstract val filterListState: StateFlow<FilterListState>
    abstract fun applySelection()
    abstract fun setFilterSelected(filter: Filter, isSelected: Boolean)
    abstract fun emitSections()
    abstract fun commitSections()
    abstract fun setRadius(radius: Float)
    abstract fun resetRadius()
    abstract fun setSectionExpanded(
        section: FilterSection,
        isExpanded: Boolean
    )
}
