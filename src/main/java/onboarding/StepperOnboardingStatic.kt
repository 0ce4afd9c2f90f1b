/*
 * Renders a full-screen onboarding flow with a header of title and close icon, a stepper, a
 * horizontal pager of caller-supplied pages and one bottom button. A single pager state drives all
 * of them: its current page sets the stepper position, a derived last-page flag and the button
 * style returned by stepperStatus. The button either animates the pager to the next page or, on
 * the last page, calls onValidateClicked. Closing is reported through onCloseClicked.
 */
package onboarding

import androidx.annotation.IntRange
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.common.clickableRipple
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import app.resources2.StringResources as CardStrings
import designsystem.theme.Icon2 as AppIconSet
import designsystem.theme.AppTheme
import designsystem.theme.DSTheme
import designsystem.theme.DsDarkThemeLocal as darkThemeLocal
import kotlinx.coroutines.launch
import designsystem.compose.utils.Stepper as DSStepper

@Composable
fun StepperOnboardingStatic(
    backgroundBrush: Brush,
    pages: List<StepperOnboardingPage>,
    onCloseClicked: () -> Unit,
    onValidateClicked: () -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null,
    stepperStatus: (Int) -> ButtonStyle = { ButtonStyle.Primary },
    @IntRange(from = 0) initialPage: Int = 0,
    lastPageButtonText: String? = null,
) {
    // Clamps the starting page into range, so initialPage 7 with 3 pages becomes 2. An empty pages
    // list makes lastIndex -1, and coerceIn then throws because the range is empty.
    val initialPageBounded = initialPage.coerceIn(0, pages.lastIndex)
    // The pageCount lambda reads pages.size whenever the pager asks for it, while the initial page
    // applies only when the state is first created.
    val state = rememberPagerState(initialPage = initialPageBounded, pageCount = { pages.size })
    // Only composition that reads this flag recomposes, and only when it flips between true and
    // false, not on every page change.
    val lastPage = remember { derivedStateOf { state.currentPage == pages.lastIndex } }
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundBrush)
            .padding(top = 20.dp)
            .systemBarsPadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Animates this column's size when the pager's content changes height between pages.
        Column(
            modifier = Modifier.animateContentSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 20.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // A null title yields empty text. A non-filling weight lets a long title shrink so
                // the close icon keeps its place.
                Text(
                    text = title?.uppercase().orEmpty(),
                    modifier = Modifier
                        .padding(end = 20.dp)
                        .weight(1f, fill = false),
                    color = AppTheme.colors.content.primary,
                    style = AppTheme.typography.title.large,
                )
                // The icon has no content description, and tapping it calls onCloseClicked.
                Image(
                    painter = AppIconSet.Close.painter(),
                    contentDescription = null,
                    modifier = Modifier
                        .clickableRipple(
                            interactionSource = null,
                        ) {
                            onCloseClicked()
                        },
                    colorFilter = ColorFilter.tint(AppTheme.colors.content.primary),
                )
            }
            DSStepper(
                steps = state.pageCount,
                currentStep = state.currentPage + 1,
                modifier = Modifier.padding(horizontal = 20.dp),
            )
            // The pager takes the remaining height only up to what its content needs.
            HorizontalPager(
                state = state,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false),
            ) { page ->
                pages[page].content(page)
            }
            // Computed on every composition for the page currently shown, and defaults to Primary.
            val theStepperStatus = stepperStatus.invoke(state.currentPage)

            // A Disabled button always gets the light theme, while other styles follow the
            // surrounding dark-theme setting.
            DSTheme(darkTheme = if (theStepperStatus == ButtonStyle.Disabled) false
            else darkThemeLocal.current) {
                // Reads the last-page flag, so the label changes when the user reaches the final
                // page. There it shows lastPageButtonText, or the validate string when that is
                // null, and on every other page it shows the next string.
                DSButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(70.dp)
                        .padding(start = 20.dp, end = 20.dp, bottom = 16.dp),
                    size = ButtonSize2.Large,
                    text = if (lastPage.isLastPage()) lastPageButtonText ?: stringResource(CardStrings.validate) else stringResource(
                        CardStrings.next
                    ),
                    style = theStepperStatus,
                    onClick = {
                        if (lastPage.isLastPage()) {
                            onValidateClicked()
                        } else {
                            // The scroll animation suspends, so it must run in the
                            // composition-scoped coroutine rather than directly in the click
                            // handler.
                            coroutineScope.launch {
                                // The next page is computed at click time and stays within range,
                                // because this branch runs only while the flag says the current
                                // page is not the last one.
                                val nextPage = state.currentPage + 1
                                state.animateScrollToPage(nextPage)
                            }
                        }
                    },
                )
            }
        }
    }
}

/**
 * Reads the state's value, so any composable that calls it subscribes to changes of the derived
 * flag.
 */
private fun State<Boolean>.isLastPage(): Boolean {
    return value
}
