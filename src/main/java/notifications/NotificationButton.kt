/*
 * Pairs a notification button's label string and color resources with its icon.
 */
package notifications

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import designsystem.theme.Icon2

data class NotificationButton(
    @StringRes val labelRes: Int,
    @ColorRes val labelColorRes: Int,
    val icon: Icon2,
)
