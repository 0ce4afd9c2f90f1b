/*
 * Shows headline articles as a swipeable carousel: each page is a full-width banner image with a
 * darkened label and title, and a row of page indicators sits on top. HeadlineArticlesSection
 * hosts a HorizontalPager whose pages are HeadlineArticleItem, and overlays a LazyRow of
 * indicators. The pager's current page drives both the indicator styling and, through a
 * LaunchedEffect, the indicator row's scroll position. A tap on any page hands its article back
 * through onClick.
 */
package app.portal.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.resources2.StringResources
import coil.compose.AsyncImage
import app.text.text
import app.theme2.GrayPalette
import app.theme2.WhitePalette
import app.ui.common.clickableRipple
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.article.Article

/**
 * Stacks a cropped banner image and a bottom-aligned text block inside one clickable Box, so a tap
 * anywhere on the card reports this article.
 */
@Composable
fun HeadlineArticleItem(
    article: Article,
    onClick: (Article) -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(65f / 44f)
            .clickableRipple { onClick(article) },
        contentAlignment = Alignment.TopStart
    ) {
        // Placeholder and error share the same gray, so a slow, missing or failing bannerUrl
        // leaves a flat gray block and the card keeps its size.
        AsyncImage(
            model = article.bannerUrl,
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            placeholder = ColorPainter(GrayPalette.shade8),
            contentScale = ContentScale.Crop,
            error = ColorPainter(GrayPalette.shade8)
        )

        // The gradient runs from transparent to 85% dark gray behind the text. The 80dp top
        // padding gives it room to fade in above the label, and the 40dp bottom padding keeps the
        // title above the section's indicator row, which sits 20dp from the bottom.
        Column(
            modifier = Modifier
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            GrayPalette.shade9.copy(alpha = .85f),
                        )
                    )
                )
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, top = 80.dp, bottom = 40.dp)
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            text(
                stringResource(StringResources.ResourceIds.headlineLabel),
                color = WhitePalette.white,
                style = AppTheme.typography.section.title
            )

            // The title is capped at two lines and ellipsized, so long titles cannot push the
            // label up out of the card.
            text(
                article.title,
                color = WhitePalette.white,
                style = AppTheme.typography.body.caption,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}

@Composable
fun HeadlineArticlesSection(
    articles: List<Article>,
    onClick: (Article) -> Unit,
    modifier: Modifier = Modifier
) {
    // An empty list renders nothing, so the pager and indicator row are never built with zero
    // pages.
    if (articles.isNotEmpty()) {
        Box(
            modifier = modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // The page count is read from the current list size.
            val pagerState = rememberPagerState { articles.size }
            val lazyListState = rememberLazyListState()

            // Keep the page indicator row scrolled to the current page
            LaunchedEffect(pagerState.currentPage) {
                // The scroll only runs when the indicators overflow the row, so a row whose dots
                // all fit never moves.
                if (lazyListState.canScrollForward || lazyListState.canScrollBackward) {
                    lazyListState.animateScrollToItem(pagerState.currentPage)
                }
            }

            HorizontalPager(
                state = pagerState
            ) { page ->
                HeadlineArticleItem(
                    article = articles[page],
                    onClick = onClick
                )
            }

            // The row is declared after the pager, so it draws on top of the pages at the
            // bottom-left.
            LazyRow(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(bottom = 20.dp, start = 20.dp, end = 20.dp),
                state = lazyListState,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Each indicator compares its index with currentPage, so a page change restyles
                // the whole row.
                items(pagerState.pageCount) { index ->
                    val selectedPage = pagerState.currentPage == index
                    val color = if (selectedPage) WhitePalette.white
                    else WhitePalette.white.copy(alpha = 0.25f)

                    // The selected page is a 48×4dp pill at full white, and every other page is a
                    // 4dp circular dot at 25% white.
                    Box(
                        modifier = if (selectedPage) {
                            Modifier
                                .background(
                                    color,
                                    AppTheme.shapes.pill
                                )
                                .width(48.dp)
                                .height(4.dp)
                        } else {
                            Modifier
                                .clip(CircleShape)
                                .background(color)
                                .size(4.dp)
                        }
                    )
                }
            }
        }
    }
}
