/*
 * Draws the profile screen as one lazily scrolling column: a user header, then an update banner
 * and a notice that animate in when their flags are true, then one row per menu entry. The caller
 * supplies all state and callbacks, so the composable keeps none of its own. Clicks go back
 * through onItemClick or onUpdateClicked, and the banner and notice are drawn through the injected
 * Navigator.
 */
package hr.vellenex.profile

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.ui.common.clickableRipple
import app.ui.common.rememberViewInteropNestedScrollConnection
import compose.list.DSDefaultListSection
import compose.list.DefaultListItem
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import menu.compose.FeatureMenuItem
import menu.compose.ProfileHeader
import app.navigation.AppUpdateBanner
import app.navigation.Navigator
import app.navigation.TextResource
import org.koin.compose.koinInject
import app.resources2.StringResources.ResourceIds

@Composable
internal fun ScreenContent(
    user: DisplayableUser?,
    showNotice: Boolean,
    showUpdate: Boolean,
    menuItems: List<MenuItem>,
    contentPadding: PaddingValues,
    onItemClick: (MenuItem) -> Unit,
    onUpdateClicked: () -> Unit,
    modifier: Modifier = Modifier,
    navigator: Navigator = koinInject(),
) {
    // System-bar insets go into the list's content padding, not onto the Box, so rows can scroll
    // under the bars while the first and last rows can still be scrolled clear of them.
    val insetsPadding = WindowInsets.systemBars.asPaddingValues(LocalDensity.current)

    Box(
        modifier = modifier
            .nestedScroll(rememberViewInteropNestedScrollConnection()),
        contentAlignment = Alignment.TopStart,
    ) {
        // The bottom padding is the bar inset plus the caller's bottom padding. For example, a
        // 24dp bar plus 56dp gives 80dp. The top, start and end of contentPadding are ignored.
        LazyColumn(
            contentPadding = PaddingValues(
                top = insetsPadding.calculateTopPadding(),
                bottom = insetsPadding.calculateBottomPadding() + contentPadding.calculateBottomPadding(),
            ),
        ) {
            item {
                ProfileHeader(user = user)
            }
            item {
                // This item is always emitted, so the menu rows keep the same list positions
                // whether or not the banner shows. It only fades and expands in while showUpdate
                // is true.
                AnimatedVisibility(visible = showUpdate, enter = fadeIn() + expandVertically()) {
                    navigator.renderOverlay(
                        overlay = AppUpdateBanner(
                            onUpdateClicked = onUpdateClicked,
                        ),
                        modifier = Modifier.padding(20.dp),
                    )
                }
            }
            item {
                // The notice follows the same pattern as the banner, with tighter vertical
                // padding.
                AnimatedVisibility(visible = showNotice, enter = fadeIn() + expandVertically()) {
                    navigator.renderOverlay(
                        overlay = TextResource(stringResource(ResourceIds.profileNotice)),
                        modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                    )
                }
            }
            items(menuItems) { item ->
                when (item) {
                    is MenuItem.FeatureItem -> {
                        FeatureMenuItem(item = item, onItemClicked = onItemClick)
                    }

                    is MenuItem.HeaderItem -> {
                        // Header rows only show their title from a string resource and take no
                        // clicks.
                        DSDefaultListSection(title = stringResource(item.title))
                    }

                    MenuItem.LogoutItem -> {
                        // The logout row gets its click handling from this ripple modifier, which
                        // reports the LogoutItem itself to onItemClick.
                        val clickableModifier = Modifier.clickableRipple { onItemClick(item) }
                        DefaultListItem(
                            title = AnnotatedString(stringResource(ResourceIds.logout)),
                            modifier = clickableModifier,
                        )
                    }
                }
            }
        }
    }
}
