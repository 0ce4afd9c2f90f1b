/*
 * Models one selectable filter; inline value classes wrap its id, property and value so plain
 * strings cannot be swapped.
 */
package filter

data class Filter(
  val id: Id,
  val operator: FilterOperator,
  val property: Property,
  val value: Value,
  val name: String,
  val isSelected: Boolean
) {
  @JvmInline value class Value(val value: String)

  @JvmInline value class Id(val value: String)

  @JvmInline value class Property(val value: String)

  /**
   * Each operator carries its string key.
   */
  enum class FilterOperator(
    val key: String
  ) {
    OR("OR"),
    AND("AND")
  }
}
