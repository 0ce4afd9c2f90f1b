/*
 * Models a merchant as a map marker. It holds identity, address, category, its wallets split into
 * eligible and ineligible lists, icons and links, plus the position, selection and fade state that
 * MapMarker declares. Nested value classes wrap raw strings as typed ids and codes. Two helpers
 * build display data, one from the eligible wallets and one from the category and distance.
 */
package core.merchant

import designsystem.theme.Icon2 as Icon

data class Merchant(
  val uuid: Uuid,
  val name: String,
  val distance: Long?,
  val formattedAddress: String,
  val isFavorite: Boolean,
  val isClosed: Boolean,
  val isBlacklisted: Boolean,
  val category: Category,
  val eligibleWallets: List<Wallet>,
  val ineligibleWallets: List<Wallet>,
  val icons: List<Icon>,
  val iconIndex: Int,
  val links: Links,
  override val position: MapMarker.Position,
  override val isSelected: Boolean,
  override val isFaded: Boolean,
) : MapMarker() {

  data class Category(
    val code: Code,
    val aggregatedCode: String,
    val description: String,
  ) {
    @JvmInline
    value class Code(val value: String)
  }

  @JvmInline
  value class Uuid(val value: String) {
    companion object {
      /**
       * Compares the wrapped strings directly.
       */
      fun valueEquals(first: Uuid, second: Uuid): Boolean = first.value == second.value
    }
  }

  data class Links(
    val ecommerce: String? = null,
    val faq: List<Faq> = emptyList(),
  ) {
    data class Faq(
      val title: String,
      val url: String,
    )
  }

  /**
   * Only eligible wallets count. The type is lowercased, independently of the device locale,
   * before it is compared with "gift", so a type of "GIFT" also matches.
   */
  fun hasBelteTix(): Boolean = eligibleWallets.any { it.type.value.lowercase() == "gift" }

  fun getSubtitle(): String {
    val parts = listOf(
      category.description,
      formatDistance(distance),
    )
    // Empty parts are dropped, so no separator is left dangling; if formatDistance returns an
    // empty string, the subtitle is just the category description.
    return parts.filter { it.isNotEmpty() }.joinToString(" ・ ")
  }
}
