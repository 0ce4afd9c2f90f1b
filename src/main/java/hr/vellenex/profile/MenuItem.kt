/*
 * Models the profile menu's rows: section headers with a string resource title, feature entries
 * with a notification flag, and logout.
 */
package hr.vellenex.profile

import androidx.annotation.StringRes
import app.feature.FeatureDescriptor

sealed interface MenuItem {
    data class HeaderItem(@StringRes val title: Int) : MenuItem
    data class FeatureItem(
        val featureDescriptor: FeatureDescriptor,
        val hasNotification: Boolean = false,
    ) : MenuItem
    data object LogoutItem : MenuItem
}
