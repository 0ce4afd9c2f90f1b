/*
 * Renders a horizontally scrolling row of tab buttons, one per PortalTab, and scrolls so the
 * selected tab stays visible. The caller owns the selection: a click only reports an index through
 * onIndexChanged, and the row restyles and scrolls once the caller passes that index back as
 * selectedIndex.
 */
package app.portal.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import cta.ButtonStyle
import cta.DSButton
import kotlinx.coroutines.launch

@Composable
internal fun PortalTabs(
    tabs: List<PortalTab>,
    selectedIndex: Int,
    onIndexChanged: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The list state is remembered across recompositions, so the scroll position survives and the
    // effect below can drive it.
    val state = rememberLazyListState()
    // Scroll the selected tab into view whenever the selection changes
    LaunchedEffect(selectedIndex) {
        launch {
            state.animateScrollToItem(selectedIndex)
        }
    }

    LazyRow(
        modifier = modifier,
        state = state,
        contentPadding = PaddingValues(20.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // itemsIndexed supplies the position used both for the click callback and for the
        // selected-style check, so a reported index always matches the tab's place in tabs.
        itemsIndexed(tabs) { tabIndex, tab ->
            DSButton(
                text = stringResource(tab.titleRes),
                onClick = { onIndexChanged(tabIndex) },
                style = if (tabIndex == selectedIndex) {
                    ButtonStyle.Secondary
                } else {
                    ButtonStyle.Contrast
                },
            )
        }
    }
}
