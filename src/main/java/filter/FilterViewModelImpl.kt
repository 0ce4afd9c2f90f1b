/*
 * Keeps two copies of the section selection: sectionsState is the live copy that every setter
 * edits, and currentSections is the last committed snapshot. commitSections copies the live state
 * into the snapshot, and emitSections pushes the snapshot back, which discards any uncommitted
 * edits. applySelection turns the live selection into filterListState and falls back to the
 * repository's default filters when nothing is selected.
 */
package filter

import app.analytics.places.PlacesAnalytics
import app.common.replaceMatching
import app.common.transformMatching
import app.result.Ok
import app.wallet3.PlacesRepository
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class FilterViewModelImpl(
    private val preSelectedWalletId: String?,
    private val filtersRepository: PlacesRepository,
    private val placesTracker: PlacesAnalytics,
) : FilterViewModel() {

    /**
     * Only loadFilters and commitSections assign this snapshot, and emitSections restores it into
     * sectionsState.
     */
    private var currentSections = FilterSectionsState(
        sections = emptyList(),
        radius = 3000
    )

    override val sectionsState: MutableStateFlow<FilterSectionsState> =
        MutableStateFlow(
            currentSections
        )
    override val filterListState: MutableStateFlow<FilterListState> = MutableStateFlow(
        FilterListState(
            filters = emptyList(),
            defaultFilters = emptyList(),
            radius = 3000
        )
    )

    init {
        loadFilters()
    }

    private fun loadFilters() {
        viewModelScope.launch {
            // Any non-Ok result ends the coroutine silently, leaving both flows at their empty
            // initial values with radius 3000.
            val result = when (val filtersResponse = filtersRepository.getFilters()) {
                is Ok -> filtersResponse.value
                else -> return@launch
            }
            // The defaults are mapped with preSelectedWalletId left null.
            val mapSearchFilters = result.defaultFilters.toPlaceFilters()

            currentSections = FilterSectionsState(
                sections = result.sections.toFilterSections(preSelectedWalletId),
                radius = 3000
            )
            sectionsState.emit(currentSections)

            // When no filter in the sections is selected, the list shows the default filters
            // instead.
            val filterListFilters = currentSections.sections.selectedFilters().ifEmpty {
                mapSearchFilters
            }
            filterListState.emit(
                FilterListState(
                    defaultFilters = mapSearchFilters,
                    filters = filterListFilters,
                    radius = 3000
                )
            )
        }
    }

    override fun applySelection() {
        viewModelScope.launch {
            // This reads the live sections, not the committed snapshot, so edits apply even if
            // commitSections was never called.
            val sections = sectionsState.value
            filterListState.update { listState ->
                FilterListState(
                    defaultFilters = listState.defaultFilters,
                    filters = sections.sections.selectedFilters().ifEmpty {
                        listState.defaultFilters
                    },
                    radius = sections.radius
                )
            }
            // Analytics receives the same sections value that was used to build the list state.
            placesTracker.trackMapFilterApplied(sections)
        }
    }

    override fun setFilterSelected(filter: Filter, isSelected: Boolean) {
        val updatedFilter = filter.copy(isSelected = isSelected)
        // A section matches by equality with the filter as passed, including its old isSelected,
        // so the caller must pass the instance currently held; inside a matching section, the
        // filter is then replaced by id.
        sectionsState.update { sectionsState ->
            sectionsState.copy(
                sections = sectionsState.sections.transformMatching(
                    transform = { section ->
                        section.copy(
                            filters = section.filters.replaceMatching(
                                newValue = updatedFilter,
                                predicate = { it.id == updatedFilter.id }
                            )
                        )
                    },
                    predicate = { section ->
                        section.filters.contains(filter)
                    }
                )
            )
        }
    }

    override fun emitSections() {
        viewModelScope.launch {
            sectionsState.emit(currentSections)
        }
    }

    override fun commitSections() {
        // Saves the live edits so that a later emitSections keeps them instead of reverting them.
        currentSections = sectionsState.value
    }

    override fun setRadius(radius: Float) {
        // toLong truncates toward zero, so for example 2500.9 becomes 2500.
        sectionsState.update { sectionsState ->
            sectionsState.copy(radius = radius.toLong())
        }
    }

    // Clears all selections as well as restoring the default radius
    override fun resetRadius() {
        // Only the live state changes, and filterListState keeps its old filters until
        // applySelection runs.
        sectionsState.update { sectionsState ->
            sectionsState.copy(
                sections = sectionsState.sections.clearSectionSelections(),
                radius = 3000L
            )
        }
    }

    override fun setSectionExpanded(section: FilterSection, isExpanded: Boolean) {
        // Inside transform, the lambda's section shadows the parameter, while the predicate's
        // section is the parameter, so sections are matched by id.
        sectionsState.update { sectionsState ->
            sectionsState.copy(
                sections = sectionsState.sections.transformMatching(
                    transform = { section ->
                        section.copy(isExpanded = isExpanded)
                    },
                    predicate = { it.id == section.id }
                )
            )
        }
    }
}
