/*
 * Holds the filter sections shown together with a radius kept as a Long.
 */
package filter

data class FilterSectionsState(
  val sections: List<FilterSection>,
  val radius: Long,
)
