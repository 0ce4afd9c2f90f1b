/*
 * Lays out a row of 16 dp category icons followed by a small label in the secondary text colour.
 * The items are spaced 2 dp apart and centred vertically. Each icon comes from its
 * ImageSource.Icon's drawable id.
 */
package ui.operation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.text.text
import app.ui.placeholder.ImageSource
import designsystem.theme.AppTheme

/** An operation row's top-up (OperationListItem): the icons of the topped-up categories, then the top-up amount. */
@Composable
fun OperationTopupImages(storyCategories: List<ImageSource.Icon>, subName: String?, modifier: Modifier = Modifier) =
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(2.dp), verticalAlignment = Alignment.CenterVertically) {
        // The icons have no content description, so screen readers announce only the text. An
        // empty list leaves just the label.
        storyCategories.forEach { Image(painterResource(it.icon.resId), null, Modifier.size(16.dp)) }
        // A null subName draws an empty label rather than leaving the text out.
        text(subName.orEmpty(), color = AppTheme.colors.text.secondary, style = AppTheme.typography.body.small.regular)
    }
