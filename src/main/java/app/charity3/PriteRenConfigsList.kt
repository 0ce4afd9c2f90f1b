/*
 * Lists paper rate configs as tappable rows. Each row shows the same title string, the config's
 * company name as subtitle when it has one, a paper voucher image, and the rate followed by a
 * percent sign. A tap hands that row's config to onNavigate.
 */
package app.charity3

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import app.ui.common.clickableRipple
import compose.list.DefaultListItem
import designsystem.theme.AppTheme
import designsystem.drawables.AppDrawables
import hr.vellenex.core.remotemodels.paper.PriteRenConfig

/** A meal voucher wallet's paper rate configs, one row per company with its rate; a tap hands that config to onNavigate. */
@Composable
fun PriteRenConfigsList(
    items: List<PriteRenConfig>,
    onNavigate: (PriteRenConfig) -> Unit,
    modifier: Modifier = Modifier,
) {
    // A plain Column composes every row at once, not lazily, so all items are laid out even when
    // they don't fit on screen.
    Column(modifier = modifier) {
        // Each row's click lambda captures its own config, so a tap reports that row's entry; an
        // empty list leaves the Column empty.
        items.forEach { config ->
            DefaultListItem(
                title = AnnotatedString(stringResource(StringResources.priteRenTitle)),
                modifier = Modifier.clickableRipple { onNavigate(config) },
                subtitle = config.companyName?.let { AnnotatedString(it) },
                leading = { Image(painterResource(AppDrawables.paperVoucher), contentDescription = null, Modifier.size(56.dp)) },
                trailing = { text(text = "${config.priteRen} %", color = AppTheme.colors.text.primary) },
            )
        }
    }
}
