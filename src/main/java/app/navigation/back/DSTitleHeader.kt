/*
 * Provides title-only headers built on headerScaffold. The plain-string variant wraps its text in
 * an AnnotatedString and forwards its other arguments to the annotated variant. That variant draws
 * the title in the large title style, capped at two lines, and passes alignment, back handling,
 * insets and actions through unchanged.
 */
package app.navigation.back

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import app.text.text
import designsystem.theme.AppTheme

@Composable
public fun titleHeader(
    title: String,
    modifier: Modifier = Modifier,
    alignment: HeaderAlignment = HeaderAlignment.Start,
    backHandler: BackHandler = BackHandler.None,
    insets: WindowInsets = TopAppBarDefaults.windowInsets,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // color is not forwarded, so titles from this variant always use the annotated default title
    // color.
    annotatedTitleHeader(
        title = AnnotatedString(title),
        modifier = modifier,
        alignment = alignment,
        backHandler = backHandler,
        insets = insets,
        actions = actions
    )
}

@Composable
public fun annotatedTitleHeader(
    title: AnnotatedString,
    modifier: Modifier = Modifier,
    alignment: HeaderAlignment = HeaderAlignment.Start,
    color: androidx.compose.ui.graphics.Color = AppTheme.colors.title.default,
    backHandler: BackHandler = BackHandler.None,
    insets: WindowInsets = TopAppBarDefaults.windowInsets,
    actions: @Composable RowScope.() -> Unit = {},
) {

    // maxLines = 2 stops a long title from growing the header beyond two lines.
    headerScaffold(
        modifier = modifier,
        alignment = alignment,
        title = {
            text(
                text = title,
                color = color,
                style = AppTheme.typography.title.large,
                maxLines = 2,
            )
        },
        navigation = backHandler,
        actions = actions,
        windowInsets = insets,
    )
}
