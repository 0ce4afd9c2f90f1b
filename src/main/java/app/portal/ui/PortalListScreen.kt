/*
 * Renders the portal list screen as a full-size column with the primary background and system bar
 * insets. The column holds a header above a lazily built list with one entry per Page. Tapping an
 * entry reports its Page through onItemClick.
 */
package app.portal.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation.back.headerScaffold
import app.portal.ui2.PortalPlatformItem
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.portal.Page

@Composable
internal fun PortalListScreen(portalPlatforms: List<Page>, onItemClick: (Page) -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.backgrounds().primary())
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Comes first in the top-aligned column, so the list always starts below the header.
        headerScaffold(title = PortalListComposableSingletons.titleComposable, actions = PortalListComposableSingletons.headerComposable)
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 24.dp, end = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            contentPadding = PaddingValues(bottom = 72.dp),
        ) {
            // Builds one PortalPlatformItem per Page, in list order. An empty list leaves only the
            // header visible.
            items(portalPlatforms) { page ->
                PortalPlatformItem(page = page, onItemClick)
            }
        }
    }
}
