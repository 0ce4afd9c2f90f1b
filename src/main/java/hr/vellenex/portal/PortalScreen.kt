/*
 * Renders the portal screen from one PortalGlobalStateHolder plus one state holder per tab screen.
 * PortalScreenContent shows a header, a tab row and the selected tab's screen when a current page
 * exists, and an empty-state message otherwise. The whole area responds to pull-to-refresh. The
 * visible tab and refresh spinner come only from the passed-in state. User actions go back out
 * through the holder's callbacks, so the caller must update that state for the screen to change.
 */
package hr.vellenex.portal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.portal.ui2.EmptyView
import app.portal.ui2.PortalTab
import app.portal.ui2.PortalTabs
import app.home.HomeScreen
import app.home.HomeStateHolder
import app.representative.RepresentativesScreen
import app.representative.RepresentativesStateHolder
import app.navigation.back.BackHandler
import app.navigation.back.DSHeaderScaffold
import app.resources2.R
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import app.text.text
import benefits2.BenefitsScreen
import benefits2.BenefitsStateHolder
import coil.compose.AsyncImage
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import feed.ui.FeedScreen
import feed.ui.FeedStateHolder

@Composable
internal fun PortalScreenContent(
    tabs: List<PortalTab>,
    portalState: PortalGlobalStateHolder,
    representativesState: RepresentativesStateHolder,
    homeState: HomeStateHolder,
    feedState: FeedStateHolder,
    benefitsState: BenefitsStateHolder,
    modifier: Modifier = Modifier
) {
    // The current page is read once here so the null check and the title and logo below all use
    // the same value during this composition.
    val tabsScreenState = portalState.tabsScreenState
    val page = tabsScreenState.currentPage
    // The gesture calls onSwipeRefresh on release, and the spinner stays shown while isLoading is
    // true, so the caller must set isLoading back to false to hide it.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = portalState.isLoading,
        onRefresh = portalState.onSwipeRefresh
    )
    // Scroll every tab back to the top whenever the current page changes
    LaunchedEffect(tabsScreenState.currentPage) {
        homeState.scrollState.animateScrollTo(0)
        feedState.scrollState.animateScrollTo(0)
        benefitsState.scrollState.animateScrollTo(0)
        representativesState.scrollState.animateScrollTo(0)
    }
    // pullRefresh sits on the outer Box so the gesture covers the header, tabs and content,
    // including the empty state.
    Box(
        modifier = modifier
            .fillMaxSize()
            .systemBarsPadding()
            .pullRefresh(pullRefreshState),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With no current page, neither the header nor the tabs are drawn, and pull-to-refresh
            // still works.
            if (page != null) {
                DSHeaderScaffold(
                    title = {
                        text(
                            text = page.title,
                            color = AppTheme.colors.text.primary,
                            style = AppTheme.typography.heading.medium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    },
                    navigation = BackHandler.None,
                    actions = {
                        val actionModifier = Modifier
                            .padding(20.dp)
                            .size(40.dp)
                            .clickable(onClick = portalState.onLogoClick)
                        if (page.logoUrl != null) {
                            // Both branches reuse actionModifier, so the logo image and the
                            // fallback icon get the same 20 dp padding, 40 dp size and onLogoClick
                            // handler. The placeholder fills the area with the surface colour
                            // while the image loads.
                            AsyncImage(
                                model = page.logoUrl,
                                contentDescription = null,
                                placeholder = ColorPainter(
                                    color = AppTheme.colors.surface.primary,
                                ),
                                modifier = actionModifier.clip(
                                    shape = AppTheme.shapes.medium
                                ),
                                contentScale = ContentScale.Crop
                            )
                        } else {
                            // Shown whenever the page has no logoUrl.
                            IconAvatar(
                                icon = Icon2.Organization,
                                size = IconSize.Micro,
                                modifier = actionModifier,
                            )
                        }
                    }
                )
                // Selection is driven by currentTabIndex from state, and taps are only reported
                // through onCurrentSelectedIndexChange.
                PortalTabs(
                    tabs = tabs,
                    selectedIndex = tabsScreenState.currentTabIndex,
                    onIndexChanged = portalState.onCurrentSelectedIndexChange
                )

                // It receives the same currentTabIndex as the tab row, so the highlighted tab and
                // the shown screen stay in step.
                PortalTabScreens(
                    tabs,
                    homeState = homeState,
                    feedState = feedState,
                    benefitsState = benefitsState,
                    representativesState = representativesState,
                    currentIndex = tabsScreenState.currentTabIndex
                )
            } else {
                // Tells the user to pick a portal in settings when currentPage is null.
                EmptyView(
                    title = stringResource(R.string.no_selected_portal),
                    description = stringResource(R.string.select_portal_in_settings),
                    modifier = Modifier.padding(20.dp)
                )
            }
        }
        // Declared after the Column so it is drawn on top of the content, centred at the top.
        PullRefreshIndicator(
            modifier = Modifier.align(Alignment.TopCenter),
            refreshing = portalState.isLoading,
            state = pullRefreshState
        )
    }
}

/**
 * Picks the screen for the tab at currentIndex and passes it its matching state holder.
 */
@Composable
private fun PortalTabScreens(
    tabs: List<PortalTab>,
    currentIndex: Int,
    representativesState: RepresentativesStateHolder,
    homeState: HomeStateHolder,
    benefitsState: BenefitsStateHolder,
    feedState: FeedStateHolder,
) {
    // currentIndex must be a valid position in tabs, or this list access throws; a tab value not
    // listed below renders nothing through the else branch.
    when (tabs[currentIndex]) {
        PortalTab.HOME -> {
            HomeScreen(
                stateHolder = homeState
            )
        }

        PortalTab.FEED -> {
            FeedScreen(
                stateHolder = feedState
            )
        }

        PortalTab.BENEFITS -> {
            BenefitsScreen(
                stateHolder = benefitsState
            )
        }

        PortalTab.REPRESENTATIVES -> {
            RepresentativesScreen(
                stateHolder = representativesState
            )
        }

        else -> {}
    }
}
