/*
 * Renders a collapsible section: a header row with a title and a chevron, followed by content that
 * animates in and out. The expanded flag lives in saved local state, so it survives configuration
 * changes. A tap anywhere in the column flips that flag, reports the new value through the
 * optional callback, turns the chevron and shows or hides the content.
 */
package app.ui.section

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import app.ui.common.clickableRipple
import app.text.Text
import designsystem.theme.AppTheme

@Composable
fun ExpandableSection(
    title: String,
    modifier: Modifier = Modifier,
    expanded: Boolean = false,
    onExpandedChange: ((Boolean) -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // The expanded parameter only seeds the initial value, because the initializer runs once;
    // later changes to that parameter are ignored.
    var isExpanded by rememberSaveable { mutableStateOf(expanded) }
    // Turns the chevron 0 degrees when collapsed and 180 degrees when expanded, animating between
    // the two.
    val rotation = animateFloatAsState(targetValue = if (isExpanded) 180f else 0f)
    Column(
        modifier = modifier
            .clickableRipple {
                isExpanded = !isExpanded
                // The callback gets the value after the flip, so it receives true when opening.
                onExpandedChange?.invoke(isExpanded)
            }
            .padding(start = 20.dp, top = 30.dp, end = 20.dp)
    ) {
        // The 10dp bottom gap separates the header from the content only while it is shown.
        Row(
            modifier = Modifier
                .padding(bottom = if (isExpanded) 10.dp else 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = title,
                style = AppTheme.typography.titles.SubsectionTitle1.regular,
                color = AppTheme.colors.neutral.Contrast900
            )
            Image(
                painter = designsystem.theme.Icon2.ChevronDown.painter(),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .align(Alignment.CenterVertically)
                    .rotate(rotation.value),
                colorFilter = ColorFilter.tint(AppTheme.colors.neutral.Contrast900)
            )
        }
        // Content is composed only while visible or while its exit animation is still running.
        AnimatedVisibility(visible = isExpanded) {
            content()
        }
        Spacer(Modifier.height(30.dp))
    }
}
