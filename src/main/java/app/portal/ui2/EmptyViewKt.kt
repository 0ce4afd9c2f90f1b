/*
 * Shows a full-screen placeholder with an icon avatar, a title and a description stacked in a
 * scrollable column on the theme's base background. Callers pass both strings already resolved,
 * and the icon defaults to Icon2.Organization. Because the column scrolls vertically, a long
 * description can still be read on a short screen.
 */
package app.portal.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.text.text
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

@Composable
fun EmptyView(
    title: String,
    description: String,
    modifier: Modifier = Modifier,
    icon: Icon2 = Icon2.Organization,
) {
    Column(
        modifier = modifier
            .background(AppTheme.colors.background.base)
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Center,
    ) {
        // The column aligns its children to the start, so the icon has to ask for centering itself
        // through align. The two texts do not need this because they fill the width and center
        // their own lines.
        IconAvatar(
            icon = icon,
            size = IconSize.Small,
            modifier = Modifier
                .size(80.dp)
                .align(Alignment.CenterHorizontally),
        )
        // The top paddings of 16dp here and 8dp on the description are the only spacing in the
        // stack. The column's arrangement adds no gaps between children.
        text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            text = title,
            style = AppTheme.typography.headings.title,
            color = AppTheme.colors.text.primary,
            textAlign = TextAlign.Center,
        )
        text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            text = description,
            style = AppTheme.typography.body.medium.regular,
            color = AppTheme.colors.text.secondary,
            textAlign = TextAlign.Center,
        )
    }
}
