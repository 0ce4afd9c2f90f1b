/*
 * Shows one portal page as a tappable, bordered row, with the page title on the left and the page
 * logo on the right. When there is no logo URL, a generic organization avatar takes the logo's
 * place. A tap anywhere on the Surface calls onClick with the same page it was drawn from, so the
 * caller decides what opening a page means.
 */
package app.portal.ui2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.text.text
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.ThemeTokens.Icon2
import coil.compose.AsyncImage
import hr.vellenex.core.remotemodels.portal.Page

@Composable
fun PortalPlatformItem(
    page: Page,
    onClick: (Page) -> Unit,
    modifier: Modifier = Modifier
) {
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .clickableRipple(onClick = { onClick(page) }),
        shape = AppTheme.shapes.listItem,
        color = AppTheme.colors.background.primary,
        border = BorderStroke(
            width = 1.dp, color = AppTheme.colors.border.primary
        )
    ) {
        Row(
            Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Weight 1f gives the title all the width the icon does not use, which keeps the 40dp
            // logo at the row's end whatever the title's length.
            text(page.title, Modifier.weight(1f), AppTheme.colors.text.strong, AppTheme.typography.title.regular)
            // Only a null logoUrl picks the fallback avatar. Any non-null value, even one that
            // fails to load, goes to AsyncImage, which sets a placeholder color but no error
            // painter.
            if(page.logoUrl != null) {
                AsyncImage(
                    modifier = Modifier
                        .size(40.dp)
                        .clip(AppTheme.shapes.avatar),
                    model = page.logoUrl,
                    contentDescription = null,
                    placeholder = ColorPainter(AppTheme.colors.background.placeholder),
                    contentScale = ContentScale.Crop,
                )
            } else {
                IconAvatar(Icon2.Organization, IconSize.Small)
            }
        }
    }
}
