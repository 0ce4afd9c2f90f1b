/*
 * Lists the reasons a merchant can be ineligible; each reason carries a string resource id, so it
 * can be shown as localized text.
 */
package core.merchant

import androidx.annotation.StringRes
import app.resources2.StringResources

enum class IneligibilityReason(@StringRes val stringResource: Int) {
  BAD_LOCATION(StringResources.ineligibility_reason_bad_location),
  BAD_NAME(StringResources.ineligibility_reason_bad_name),
  PERMANENTLY_CLOSED(StringResources.ineligibility_reason_permanently_closed),
  ALMETIX_NOT_ACCEPTED(StringResources.ineligibility_reason_wallet_not_accepted),
}
