/*
 * Defines each request status with the string resource id used for its label.
 */
package helpcenter

import androidx.annotation.StringRes
import app.resources2.StringResources

enum class ItemStatus(@StringRes val labelRes: Int) {
    IN_PROGRESS(StringResources.StatusInProgress),
    AWAITING_USER_INPUT(StringResources.StatusAwaitingUserInput),
    RESOLVED(StringResources.StatusResolved),
}
