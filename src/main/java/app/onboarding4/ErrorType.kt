/*
 * Maps each error category to whether its screen offers a retry, and to the string resources that
 * supply its title and description.
 */
package app.onboarding4

import androidx.annotation.StringRes
import app.resources2.StringResources

enum class ErrorType(
  val hasRetryButton: Boolean,
  @StringRes val titleRes: Int,
  @StringRes val descriptionRes: Int,
) {
  /**
   * Only the critical case hides the retry button. The network and generic errors both offer one.
   */
  CRITICAL(
    hasRetryButton = false,
    titleRes = StringResources.ResourceIds.criticalTitle,
    descriptionRes = StringResources.ResourceIds.criticalDescription,
  ),
  NO_ACTIVE_NETWORK(
    hasRetryButton = true,
    titleRes = StringResources.ResourceIds.noNetworkTitle,
    descriptionRes = StringResources.ResourceIds.noNetworkDescription,
  ),
  GENERIC(
    hasRetryButton = true,
    titleRes = StringResources.ResourceIds.genericTitle,
    descriptionRes = StringResources.ResourceIds.genericDescription,
  ),
}
