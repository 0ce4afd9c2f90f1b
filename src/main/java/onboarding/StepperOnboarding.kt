package onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import cta.ButtonStyle

/** [StepperOnboardingStatic] with the caller's text on the last page's button and its style per page. */
@Composable
fun StepperOnboarding(
    backgroundBrush: Brush,
    pages: List<StepperOnboardingPage>,
    onPrimaryButtonClick: () -> Unit,
    primaryButtonText: String,
    onCloseButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
    primaryButtonStyle: (Int) -> ButtonStyle = { ButtonStyle.Primary },
    initialPageIndex: Int = 0,
) = StepperOnboardingStatic(
    backgroundBrush = backgroundBrush,
    pages = pages,
    onCloseClicked = onCloseButtonClick,
    onValidateClicked = onPrimaryButtonClick,
    modifier = modifier,
    stepperStatus = primaryButtonStyle,
    initialPage = initialPageIndex,
    lastPageButtonText = primaryButtonText,
)
