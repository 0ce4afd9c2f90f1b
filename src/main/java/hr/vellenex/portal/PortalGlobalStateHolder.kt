/*
 * Bundles the portal screen's tab state, loading flag and UI callbacks into one value.
 */
package hr.vellenex.portal

data class PortalGlobalStateHolder(
    val tabsScreenState: PortalViewModel.TabsScreenState,
    val isLoading: Boolean,
    val onLogoClick: () -> Unit,
    val onSwipeRefresh: () -> Unit,
    val onCurrentSelectedIndexChange: (Int) -> Unit
)
