/*
 * Shows the meal voucher onboarding as a three-page stepper on a vertical gradient built from the
 * brand accent color, in light theme. The caller supplies the page to open on and one callback for
 * both closing and finishing.
 */
package app.onboarding.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.core.graphics.ColorUtils
import app.resources2.StringResources
import designsystem.theme.AppTheme
import designsystem.theme.DSTheme
import onboarding.StepperOnboardingPage
import onboarding.StepperOnboardingStatic

@Composable
fun MealVoucherOnBoarding(
    onCloseOrValidateClicked: () -> Unit,
    modifier: Modifier = Modifier,
    index: Int = 0
) {
    // Light theme is forced, so the accent color stays the same whatever the system theme is.
    DSTheme(darkTheme = false) {
        val accentColor = AppTheme.colors.brand().mealVoucher().background().primary()
        // Gradient end: the accent color darkened by 30% towards black
        val backgroundColor = Color(ColorUtils.blendARGB(accentColor.toArgb(), Color.Black.toArgb(), 0.3f))
        // The gradient runs from the accent color at the top to the darker blend at the bottom.
        val brush = Brush.verticalGradient(listOf(accentColor, backgroundColor))
        val titleText = stringResource(StringResources.Ids.mealVoucherOnboardingTitle)
        // Pages are shown in list order, so index 0 is the first step and the last valid index is
        // 2.
        val steps = listOf(
            StepperOnboardingPage(step1Content),
            StepperOnboardingPage(step2Content),
            StepperOnboardingPage(step3Content)
        )
        // Closing and validating both call the same callback, so the caller cannot tell them
        // apart; initialPage is the index argument, which defaults to the first page.
        StepperOnboardingStatic(
            backgroundBrush = brush,
            pages = steps,
            onCloseClicked = onCloseOrValidateClicked,
            onValidateClicked = onCloseOrValidateClicked,
            modifier = modifier,
            title = titleText,
            initialPage = index
        )
    }
}
