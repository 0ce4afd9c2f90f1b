/*
 * Renders a full-screen onboarding flow with a gradient background, an uppercase heading, animated
 * per-page text, a swipeable pager and a footer. One pager state drives everything. Its current
 * page picks the title and description shown above the pager and feeds a derived last-page flag
 * that chooses the footer. The indicator also reads that state while it is visible. Each
 * OnboardingPage supplies a title, an optional description and a content lambda that receives the
 * page's index.
 */
package onboarding

import androidx.annotation.IntRange
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.core.graphics.ColorUtils
import app.text.text
import cta.ButtonSize2
import cta.Cta
import cta.DSButton
import designsystem.theme.AppTheme
import indicator.PagerIndicator

/**
 * Some defaults derive from earlier parameters. bottomColor blends topColor 30% toward black, so
 * pure white becomes about 178 per channel. indicatorInactiveColor is the active color at 30%
 * alpha. Overriding topColor alone therefore also shifts the gradient's bottom.
 */
@Composable
fun Onboarding(
    title: String,
    pages: List<OnboardingPage>,
    lastPageBottomButtons: List<Cta>,
    modifier: Modifier = Modifier,
    topColor: Color = AppTheme.colors.brand.fill.primary,
    bottomColor: Color = ColorUtils.blendARGB(topColor.toArgb(), Color.Black.toArgb(), 0.3f).let(::Color),
    textColor: Color = AppTheme.colors.content.inverse.primary,
    indicatorActiveColor: Color = AppTheme.colors.content.inverse.primary,
    indicatorInactiveColor: Color = indicatorActiveColor.copy(alpha = 0.3f),
    @IntRange(from = 0) initialPage: Int = 0
) {
    // pages must be non-empty: with an empty list lastIndex is -1 and coerceIn(0, -1) throws.
    // Otherwise an out-of-range initialPage is clamped, so 7 with three pages starts on page 2.
    // The pageCount lambda reads pages.size whenever the pager asks.
    val pagerState = rememberPagerState(
        initialPage = initialPage.coerceIn(0, pages.lastIndex),
        pageCount = { pages.size }
    )
    
    // derivedStateOf lets readers recompose only when the boolean actually flips, not on every
    // page change.
    val isLastPage = remember {
        derivedStateOf { pagerState.currentPage == pages.lastIndex }
    }

    // The gradient is drawn before any padding, so it fills the area behind the system bars. The
    // 20dp top padding and the bar insets then stack inside it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(topColor, bottomColor)
                )
            )
            .padding(top = 20.dp)
            .systemBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // animateContentSize smooths height changes, for example when one page has a description
        // and the next has none.
        Column(
            modifier = Modifier
                .animateContentSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            text(
                text = title.uppercase(),
                modifier = Modifier.padding(horizontal = 20.dp),
                color = textColor,
                style = AppTheme.typography.headline.small
            )

            // Keyed on the page object at currentPage, so the title and description cross-fade
            // whenever the pager's current page changes during a swipe, not only when it settles.
            AnimatedContent(
                targetState = pages[pagerState.currentPage],
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = "Pager animation 1",
                modifier = Modifier.padding(horizontal = 20.dp),
            ) { page ->
                Column(
                    verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    text(
                        text = page.title,
                        color = textColor,
                        style = AppTheme.typography.title.medium
                    )

                    // A null description emits nothing, so the block is shorter for that page.
                    page.description?.let {
                        text(
                            text = it,
                            color = textColor,
                            style = AppTheme.typography.body.standard.regular
                        )
                    }
                }
            }

            // weight(1f) gives the pager all height left over after the text and footer. Each page
            // renders its own content lambda with its index.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            ) { page ->
                pages[page].content(page)
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, end = 20.dp, bottom = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                // Action buttons on the last page, the page indicator on the others
                AnimatedContent(
                    targetState = isLastPage.value,
                    transitionSpec = { fadeIn() togetherWith fadeOut() },
                    label = "Pager animation 2"
                ) { isLastPage ->
                    if (isLastPage) {
                        // Buttons stack in list order with 8dp gaps. An empty
                        // lastPageBottomButtons leaves the last page with an empty footer and no
                        // indicator.
                        Column(
                            verticalArrangement = Arrangement.Absolute.spacedBy(8.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Each Cta maps to a full-width large DSButton; its type, loading flag
                            // and click handler pass straight through.
                            lastPageBottomButtons.forEach { button ->

                                DSButton(
                                    text = button.title,
                                    modifier = Modifier.fillMaxWidth(),
                                    style = button.type,
                                    size = ButtonSize2.Large,
                                    loading = button.isLoading,
                                    onClick = button.onClick,
                                )
                            }
                        }
                    } else {
                        // Sharing pagerState lets the indicator follow swipes. pageCount is passed
                        // separately from pages.size.
                        PagerIndicator(
                            pagerState = pagerState,
                            pageCount = pages.size,
                            modifier = Modifier.align(Alignment.Center),
                            activeColor = indicatorActiveColor,
                            inactiveColor = indicatorInactiveColor
                        )
                    }
                }
            }
        }
    }
}
