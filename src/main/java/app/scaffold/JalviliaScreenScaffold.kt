/*
 * Builds a full-screen column with two parts: a header showing the home title, a centered back
 * control and the caller's row actions, and below it a box that shows either a centered spinner or
 * the caller's content. onBackPressed is wired both to the system back event and to the header's
 * back control, so either route runs the same callback. The caller's modifier comes first in the
 * chain, followed by size, background and system-bar padding.
 */
package app.scaffold

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import app.navigation.back.BackHandler
import app.navigation.back.annotatedTitleHeader
import app.navigation.back.HeaderAlignment
import app.resources2.StringResources
import designsystem.theme.AppTheme

/**
 * Screen scaffold with a title header, system back handling and a loading state
 */
@Composable
fun JalviliaScreenScaffold(
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    rowContent: @Composable RowScope.() -> Unit = {},
    content: @Composable BoxScope.() -> Unit
) {
    // Registers onBackPressed for the system back event while this composable stays in the
    // composition.
    androidx.activity.compose.BackHandler(onBack = onBackPressed)

    // Background is applied before systemBarsPadding, so the color also fills the area behind the
    // system bars while the children are inset from it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.primary)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header
        annotatedTitleHeader(
            title = AnnotatedString(stringResource(StringResources.HOME_TITLE)),
            modifier = Modifier.background(AppTheme.colors.background.primary),
            alignment = HeaderAlignment.Center,
            backHandler = BackHandler.Classic(onBackPressed = onBackPressed),
            actions = rowContent
        )

        // Main content area
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // While isLoading is true, content is not composed at all, so any state it remembers
            // is dropped and then rebuilt once loading ends.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center)
                )
            } else {
                content()
            }
        }
    }
}
