/*
 * Filters the list currently applies, with its defaults and search radius.
 */
package filter

class FilterListState(
    val defaultFilters: List<Filter>,
    val filters: List<Filter>,
    val radius: Long,
)
