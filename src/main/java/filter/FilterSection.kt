/*
 * Groups filters under a named, expandable section with its own typed id.
 */
package filter

data class FilterSection(
  val id: Id,
  val name: String,
  val filters: List<Filter>,
  val isExpanded: Boolean
) {
  @JvmInline value class Id(val value: String)
}
