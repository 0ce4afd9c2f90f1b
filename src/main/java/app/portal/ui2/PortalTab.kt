/*
 * Lists the portal's tabs, each paired with the string resource id of its title. Entries and
 * ordinals follow declaration order: HOME, BENEFITS, FEED, REPRESENTATIVES.
 */
package app.portal.ui2

import androidx.annotation.StringRes
import app.resources2.StringResources

enum class PortalTab(@StringRes val titleRes: Int) {
    HOME(
        StringResources.ResourceIds.portal_tab_home
    ),

    BENEFITS(
        StringResources.ResourceIds.portal_tab_benefits
    ),

    FEED(
        StringResources.ResourceIds.portal_tab_feed
    ),

    REPRESENTATIVES(
        StringResources.ResourceIds.portal_tab_representatives
    ),
}
