/*
 * Stacks four layers in one Box: a header at the back, scrollable content over it, a top bar, and
 * an optional footer pinned to the bottom. Each later child draws over the earlier ones. The
 * settler's animated offset stretches the header and pushes the content down. Scrolling fades the
 * header out and the top bar background in. The top bar's height is measured after layout and fed
 * back through state.
 */
package app.toast

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme

private val DefaultHeaderHeight = 260.dp

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DSScaffoldWithElasticHeader(
    topBarContent: @Composable BoxScope.() -> Unit,
    headerContent: @Composable BoxScope.() -> Unit,
    modifier: Modifier = Modifier,
    footerContent: (@Composable BoxScope.() -> Unit)? = null,
    headerHeight: Dp = DefaultHeaderHeight,
    enableNestedScroll: Boolean = false,
    state: ScrollState = rememberScrollState(),
    content: @Composable ColumnScope.() -> Unit
) {
    val nestedScrollConnection = rememberPullToZoomConnection()
    // Measured height of the top bar in pixels, null until it has been laid out
    var measuredTopBarHeight by remember { mutableStateOf<Int?>(null) }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.background.primary),
        contentAlignment = Alignment.TopStart,
    ) {
        // The animated offset is read as a number of dp, so a value of 40 makes a 260.dp header
        // 300.dp tall.
        val headerActualHeight = headerHeight + nestedScrollConnection.offsetAnimatable.value.dp

        // Alpha falls linearly with state.value and reaches 0 once the scroll value is twice the
        // number in headerHeight, e.g. 520 for the default 260.dp. At a scroll value of 130 it is
        // 0.75.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(headerActualHeight)
                .graphicsLayer { alpha = 1f - minOf(1f, state.value / (headerHeight.value * 2)) },

            ) {
            headerContent()
        }
        // The same offset moves the content down so it follows the stretched header. The
        // connection is attached only when enableNestedScroll is true. pointerInteropFilter
        // returns false, so it consumes no touch events. The top padding makes the rounded content
        // card overlap the header by 30.dp.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .offset(y = nestedScrollConnection.offsetAnimatable.value.dp)
                .then(if (enableNestedScroll) Modifier.nestedScroll(nestedScrollConnection) else Modifier)
                .verticalScroll(state)
                .pointerInteropFilter { false }
                // The content starts 30.dp above the bottom of the header
                .padding(top = headerHeight - 30.dp)
                .background(
                    AppTheme.colors.background.primary,
                    AppTheme.shapes.medium
                )
                .padding(vertical = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            content = content,
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            val density = LocalDensity.current
            // Until the first onSizeChanged callback the height is Dp.Unspecified. After that, a
            // measured height of 168 px at density 3 becomes 56.dp.
            val topBarHeightDp =
                measuredTopBarHeight?.let { with(density) { it.toDp() } } ?: Dp.Unspecified // Fallback

            // Declared before the top bar content, so it draws behind it. Its alpha is the
            // complement of the header's, so at every scroll position the two add up to 1.
            Box(
                modifier = Modifier

                    // Fade the background in as the content scrolls
                    .graphicsLayer { alpha = minOf(1f, state.value / (headerHeight.value * 2)) }
                    .fillMaxWidth()
                    .height(topBarHeightDp) // Use measured height
                    .background(AppTheme.colors.background.primary)
            )

            // Writing the height into state triggers recomposition, which resizes the background
            // box above.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .onSizeChanged { measuredTopBarHeight = it.height } // Set measured height
            ) {
                topBarContent()
            }
        }


        // Declared last, so the footer draws over both the content and the top bar.
        if (footerContent != null) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
            ) {
                footerContent()
            }
        }
    }
}

@Composable
fun rememberPullToZoomConnection(): OverscrollSettler {
    val coroutineScope = rememberCoroutineScope()
    // Keyed on the coroutine scope, so a new settler is created only when the scope changes, and
    // its offset survives recomposition.
    return androidx.compose.runtime.remember(coroutineScope) { OverscrollSettler(coroutineScope) }
}
