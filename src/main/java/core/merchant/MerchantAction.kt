/*
 * Defines the closed set of merchant actions, each carrying only the data its handler needs, so a
 * when over them can cover every case without an else.
 */
package core.merchant

sealed interface MerchantAction {
  class ShowDirections(
    val position: MapMarker.Position,
    val merchantName: String,
  ) : MerchantAction

  class OpenWebsite(
    val url: String,
    val title: String,
  ) : MerchantAction

  class OpenUrl(val url: String) : MerchantAction
  class OpenLink(val url: String) : MerchantAction
  class NoAction() : MerchantAction
  class IneligibleMerchant(
    val merchant: Merchant,
    val reasons: List<IneligibilityReason>,
  ) : MerchantAction
}
