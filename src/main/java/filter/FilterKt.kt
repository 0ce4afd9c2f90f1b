package filter

/**
 * Convenience function to return a list of selected [Filter]s from these sections.
 */
fun List<FilterSection>.selectedFilters(): List<Filter> {
  // Keeps section order, then filter order within each section. Empty sections add nothing.
  return this.map { it.filters }.flatten().filter { it.isSelected }
}

/**
 * Convenience function to clear the [Filter.isSelected] attribute.
 */
fun List<Filter>.clearSelections(): List<Filter> {
  // Every filter is copied, already-unselected ones too. Other fields and order stay the same.
  return this.map { it.copy(isSelected = false) }
}

/**
 * Convenience function to clear the [Filter.isSelected] attribute in all the [FilterSection]s.
 */
fun List<FilterSection>.clearSectionSelections(): List<FilterSection> {
  // Sections keep their isExpanded state and order.
  return this.map { it.copy(filters = it.filters.clearSelections()) }
}
