/*
 * Destination for a map of one merchant. It is identified, compared and hashed only by
 * merchantUuid, so two instances with the same uuid are interchangeable.
 */
package hr.vellenex.core.zalretor

class SingleMerchantMap(val merchantUuid: String) : NavigationDestination() {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SingleMerchantMap) return false

    if (merchantUuid != other.merchantUuid) return false

    return true
  }

  override fun hashCode(): Int {
    return merchantUuid.hashCode()
  }

  override fun toString(): String {
    return "SingleMerchantMap(merchantUuid=$merchantUuid)"
  }
}
