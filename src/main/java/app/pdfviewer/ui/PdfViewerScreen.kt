/*
 * Shows a PDF viewer screen: a header with back navigation and an optional share action, above an
 * area that switches on PdfState between a loading overlay, an error card, leaving the screen, and
 * the page list. When the state is Ready, pages are requested as bitmaps and stacked in a lazy
 * vertical list that supports pinch zoom from 1x to 5x, a double-tap toggle to 2.5x, and panning.
 * Zoom, pan and container size are remembered states that are read and written through small
 * helper functions. The list's graphics layer applies them, clamping pan to bounds derived from
 * zoom and container size, and vertical pan is enabled only while zoomed at the list's top or
 * bottom edge.
 */
package app.pdfviewer.ui

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.Image
import androidx.compose.material.Card
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.ui.components2.IconButton
import designsystem.compose.utils.CrossfadeProgressIndicatorOverlay
import designsystem.theme.AppTheme

@Composable
fun PdfViewerScreen(
    screenState: PdfState,
    topBarTitle: String,
    pageGetter: (pageIndex: Int, margin: Dp) -> Bitmap,
    onShareClicked: () -> Unit,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxSize().background(AppTheme.colors.background.primary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Surface(color = AppTheme.colors.background.primary, elevation = 4.dp) {
            // The share action appears only when the state is Ready and its shareState is
            // CanShare; every other state leaves the header without actions.
            titleHeader(
                title = topBarTitle,
                modifier = Modifier.statusBarsPadding(),
                backHandler = BackHandler.Classic(onBackPressed),
                actions = {
                    (screenState as? PdfState.Ready)?.shareState?.let { shareState ->
                        if (shareState is PdfState.Ready.ShareState.CanShare) {
                            IconButton(
                                icon = shareState.icon,
                                onClick = onShareClicked
                            )
                        }
                    }
                }
            )
        }
        // The overlay is loading only in the Loading state, whose branch draws nothing. Abort runs
        // onBackPressed from a LaunchedEffect keyed on Unit, so it fires once when that branch
        // enters composition rather than on every recomposition.
        CrossfadeProgressIndicatorOverlay(
            isLoading = screenState is PdfState.Loading,
            modifier = Modifier.fillMaxSize(),
            content = {
                when (screenState) {
                    is PdfState.Abort ->
                        LaunchedEffect(Unit) { onBackPressed.invoke() }

                    is PdfState.Error ->
                        showError()

                    is PdfState.Loading ->
                        Unit

                    is PdfState.Ready ->
                        PdfViewerContent(
                            pageCount = screenState.pageCount,
                            pageGetter = pageGetter
                        )
                }
            })
    }
}

@Composable
private fun showError() {
    // The card takes navigation bar padding so its content stays clear of the system bar, and
    // PdfViewerError supplies the body.
    Card(
        shape = AppTheme.shapes.card,
        backgroundColor = AppTheme.colors.background.primary,
        modifier = Modifier.navigationBarsPadding(),
        content = PdfViewerError
    )
}

@Composable
private fun PdfViewerContent(
    pageCount: Int,
    pageGetter: (pageIndex: Int, margin: Dp) -> Bitmap
) {
    // This bottom inset is added to the list's bottom content padding so the last page can scroll
    // above the navigation bar.
    val bottomNavigationHeight = WindowInsets.navigationBars
        .asPaddingValues()
        .calculateBottomPadding()
    val pageSpacing = 16.dp
    // Must equal the list's bottom content padding (pageSpacing plus the navigation bar height) in
    // pixels, because isAtBottom compares item positions against exactly this value.
    val bottomPaddingPx = with(LocalDensity.current) { (pageSpacing + bottomNavigationHeight).roundToPx() }

    // ── Shared zoom + pan state ───────────────────────────────────────────────────
    val containerSize = remember { mutableStateOf(IntSize.Zero) }
    // Scale 1 means unzoomed, and both offsets start at 0, so the content begins centred.
    val scale = remember { mutableFloatStateOf(1f) }
    val offsetX = remember { mutableFloatStateOf(0f) }
    val offsetY = remember { mutableFloatStateOf(0f) }

    // Pinch multiplies the current zoom and clamps it to 1..5, ignoring pan and rotation; for
    // example, 4 × 1.5 = 6 becomes 5. The lower bound keeps the max offsets non-negative, which
    // the clamp helpers rely on.
    val transformState = rememberTransformableState { zoomChange, _, _ ->
        setZoom(scale, (readZoom(scale) * zoomChange).coerceIn(1f, 5f))
    }

    val listState = rememberLazyListState()
    // How far the scaled content overhangs each side: with zoom 2 and a width of 1000 px, that is
    // 500 px each way. It is 0 at zoom 1 or before the first layout, so pan then clamps to 0.
    val maxOffsetX = (readZoom(scale) - 1f) * readContainerSize(containerSize).width / 2f
    val maxOffsetY = (readZoom(scale) - 1f) * readContainerSize(containerSize).height / 2f
    val isAtTop by remember {
        derivedStateOf { listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0 }
    }
    // Keyed on bottomPaddingPx and pageCount so the derived state is rebuilt with their new values
    // when either changes.
    val isAtBottom by remember(bottomPaddingPx, pageCount) {
        derivedStateOf {
            val info = listState.layoutInfo
            // With no visible items the list cannot be at the bottom.
            val last = info.visibleItemsInfo.lastOrNull() ?: return@derivedStateOf false
            // Counts as the bottom only when the last page ends exactly the bottom content padding
            // above the viewport end. The positions are whole pixels, so this is an exact equality check.
            last.index == pageCount - 1 &&
                    (info.viewportEndOffset - bottomPaddingPx - last.size) == last.offset
        }
    }
    // At the top, pan is allowed while it has room left towards the negative limit; at the bottom,
    // while it has room left towards the positive limit.
    val canVerticallyPan =
        (isAtTop && readPanY(offsetY) > -maxOffsetY) ||
                (isAtBottom && readPanY(offsetY) < maxOffsetY)
    val verticalPanEnabled = readZoom(scale) > 1f && canVerticallyPan

    LazyColumn(
        state = listState,
        verticalArrangement = Arrangement.Absolute.spacedBy(pageSpacing),
        contentPadding = PaddingValues(
            start = pageSpacing,
            end = pageSpacing,
            top = pageSpacing,
            bottom = pageSpacing + bottomNavigationHeight
        ),
        modifier = Modifier
            .onGloballyPositioned { setContainerSize(containerSize, it.size) }
            // While zoomed, pan vertically only at the top or bottom edge of the list,
            // and horizontally anywhere within the scaled bounds.
            .scrollable(
                state = rememberScrollableState { delta ->
                    setPanY(
                        offsetY,
                        clampVerticalOffset(readPanY(offsetY) + delta, maxOffsetY)
                    )
                    // The whole delta is reported as consumed, even the part removed by clamping.
                    delta
                },
                orientation = Orientation.Vertical,
                enabled = verticalPanEnabled
            )
            .scrollable(
                state = rememberScrollableState { delta ->
                    setPanX(
                        state = offsetX,
                        value = clampHorizontalOffset(
                            value = readPanXValue(offsetX) + delta,
                            maxOffsetX = maxOffsetX
                        )
                    )
                    // Horizontal pan is always enabled; at zoom 1 the max offset is 0, so every
                    // drag clamps to no movement.
                    delta
                },
                orientation = Orientation.Horizontal
            )
            .graphicsLayer {
                scaleX = readZoom(scale)
                scaleY = readZoom(scale)
                // Clamped again at draw time because the bounds shrink as zoom falls, so a pan
                // stored under a higher zoom is drawn inside the current bounds.
                translationX = clampHorizontalOffset(readPanXValue(offsetX), maxOffsetX)
                translationY = clampVerticalOffset(readPanY(offsetY), maxOffsetY)
            }
            .transformable(state = transformState)
            .pointerInput(Unit) {
                // Below 2.5x a double tap jumps to 2.5x, otherwise it resets to 1x; for example,
                // 3.0 goes to 1. The offsets are left as they are, but at 1x the draw-time clamp
                // reduces the translation to 0.
                detectTapGestures(
                    onDoubleTap = {
                        setZoom(scale, if (readZoom(scale) < 2.5f) 2.5f else 1f)
                    })
            }
    ) {
        // pageGetter is called each time an item is composed, with pageSpacing as the margin. The
        // bitmap fills the width on a white background.
        items(count = pageCount) { index ->
            val bitmap = pageGetter.invoke(index, pageSpacing)
            Image(
                contentDescription = null,
                bitmap = bitmap.asImageBitmap(),
                contentScale = ContentScale.FillWidth,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
            )
        }
    }
}

/**
 * Reading floatValue through these accessors during composition or in graphicsLayer subscribes
 * that reader, so zoom and pan changes trigger an update.
 */
private fun readZoom(state: MutableFloatState): Float =
    state.floatValue

private fun setZoom(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

private fun readPanXValue(state: MutableFloatState): Float =
    state.floatValue

private fun setPanX(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

private fun readPanY(state: MutableFloatState): Float =
    state.floatValue

private fun setPanY(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

/**
 * Receives the list's laid-out size in pixels from onGloballyPositioned, and the max offsets are
 * derived from it.
 */
private fun setContainerSize(state: MutableState<IntSize>, value: IntSize) {
    state.value = value
}

private fun readContainerSize(state: MutableState<IntSize>): IntSize =
    state.value

/**
 * coerceIn needs the minimum at or below the maximum. That holds here because zoom never drops
 * below 1 and sizes are never negative, so maxOffsetX is at least 0.
 */
private fun clampHorizontalOffset(value: Float, maxOffsetX: Float): Float =
    value.coerceIn(-maxOffsetX, maxOffsetX)

private fun clampVerticalOffset(value: Float, maxOffsetY: Float): Float =
    value.coerceIn(-maxOffsetY, maxOffsetY)
