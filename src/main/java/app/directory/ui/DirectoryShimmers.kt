/*
 * Draws a fixed skeleton of the directory list while the real content loads.
 * DirectoryListItemsShimmer stacks three groups of header and row placeholders.
 * LetterHeaderShimmer and UserItemShimmer size each block to match the real header and user row.
 * Both hand drawing to ShimmerSurface, which passes visible = true to defaultPlaceholder, so every
 * block always shows the placeholder effect.
 */
package app.directory.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import app.ui.common.defaultPlaceholder
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme

// Loading placeholder mimicking a directory list: letter headers followed by user rows
@Composable
fun DirectoryListItemsShimmer(modifier: Modifier = Modifier) {
    // Children sit 8.dp apart, and fillMaxSize lets the skeleton fill whatever area the caller
    // gives it.
    Column(modifier = modifier.fillMaxSize(), verticalArrangement = Arrangement.Absolute.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start) {
        // The layout is hard-coded: three headers over groups of 3, 4 and 2 rows, with no link to
        // real data.
        LetterHeaderShimmer()
        UserItemShimmer()
        UserItemShimmer()
        UserItemShimmer()
        LetterHeaderShimmer()
        UserItemShimmer()
        UserItemShimmer()
        UserItemShimmer()
        UserItemShimmer()
        LetterHeaderShimmer()
        UserItemShimmer()
        UserItemShimmer()
    }
}

@Composable
private fun LetterHeaderShimmer() {
    // These paddings are the same as LetterHeader's (6.dp vertical, 24.dp start), so the 10 by
    // 13.dp block sits where a real letter would.
    ShimmerSurface(modifier = Modifier.padding(horizontal = 0.dp, vertical = 6.dp)
        .padding(start = 24.dp).size(width = 10.dp, height = 13.dp))
}

@Composable
private fun ShimmerSurface(modifier: Modifier = Modifier, shape: Shape = AppTheme.shapes.placeholder()) {
    // The shape defaults to the theme placeholder shape; UserItemShimmer overrides it with the
    // avatar shape.
    Box(modifier = modifier.defaultPlaceholder(visible = true, shape = shape))
}

@Composable
private fun UserItemShimmer() {
    Row(modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Absolute.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
        ShimmerSurface(modifier = Modifier.size(IconSize.Large.size),
            shape = AppTheme.shapes.avatar())
        // The column is as tall as the avatar, and CenterVertically spacing centres the two bars
        // against it: 16 + 4 + 14 gives a 34.dp block.
        Column(modifier = Modifier.height(IconSize.Large.size),
            verticalArrangement = Arrangement.Absolute.spacedBy(4.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.Start) {
            ShimmerSurface(modifier = (Modifier).fillMaxWidth().height(16.dp))
            ShimmerSurface(modifier = (Modifier).fillMaxWidth().height(14.dp))
        }
    }
}
