/*
 * Draws a full-screen onboarding page from top to bottom: a title header with a back action, a
 * scrolling body, and a continue button. The body holds a bordered box of three limit rows and
 * then three question-and-answer pairs. The caller handles navigation through the onBack and
 * onContinue lambdas. The three limit values are read straight from KycOnboardingViewModel and
 * formatted during composition, not passed in as parameters.
 */
package hr.vellenex.kyc.onboarding

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader as DSTitleHeader
import app.resources2.StringResources
import app.text.Text
import cta.ButtonSize
import cta.DSButton
import designsystem.theme.AppTheme

@Composable
internal fun KycOnBoardingScreenContent(
    onBack: () -> Unit,
    onContinue: () -> Unit,
    modifier: Modifier = Modifier
) {
    // systemBarsPadding keeps the header and the button clear of the status bar and the navigation
    // bar.
    Column(
        modifier = modifier
            .fillMaxSize()
            .systemBarsPadding()
    ) {
        DSTitleHeader(
            title = stringResource(StringResources.kyc_onboarding_title),
            backHandler = BackHandler.Classic(onBack)
        )

        // weight(1f) gives this scrolling column only the height left after the header and the
        // button are measured. Without it, the content could push the button off screen.
        // verticalScroll lets the limits and questions run past that height.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            // Bordered box listing the three limits
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 24.dp, end = 20.dp)
                    .border(1.dp, AppTheme.colors.border().primary(), AppTheme.shapes.medium())
                    .padding(24.dp)
            ) {
                Text(
                    text = stringResource(StringResources.kyc_onboarding_limits_title),
                    color = AppTheme.colors.text().primary(),
                    style = AppTheme.typography.content().heading()
                )
                // The rows are listed in the order premium, standard, base, and each value is
                // formatted again on every recomposition.
                LimitBlock(
                    title = stringResource(StringResources.kyc_onboarding_limit_1),
                    value = KycOnboardingViewModel.premiumPrice.format()
                )
                LimitBlock(
                    title = stringResource(StringResources.kyc_onboarding_limit_2),
                    value = KycOnboardingViewModel.standardPrice.format()
                )
                // The last row turns off its divider, so no line is drawn just above the box's
                // bottom border.
                LimitBlock(
                    title = stringResource(StringResources.kyc_onboarding_limit_3),
                    value = KycOnboardingViewModel.basePrice.format(),
                    showDivider = false
                )
            }
            // This column sets only side padding, because each QuestionBlock adds its own 24dp top
            // gap.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp)
            ) {
                QuestionBlock(
                    question = stringResource(StringResources.kyc_onboarding_question_1),
                    answer = stringResource(StringResources.kyc_onboarding_answer_1)
                )
                QuestionBlock(
                    question = stringResource(StringResources.kyc_onboarding_question_2),
                    answer = stringResource(StringResources.kyc_onboarding_answer_2)
                )
                QuestionBlock(
                    question = stringResource(StringResources.kyc_onboarding_question_3),
                    answer = stringResource(StringResources.kyc_onboarding_answer_3)
                )
            }
        }

        // The button sits outside the scrolling column, so it stays on screen at every scroll
        // position.
        DSButton(
            text = stringResource(StringResources.kyc_onboarding_button),
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            size = ButtonSize.Large,
            onClick = onContinue
        )
    }
}

/**
 * Emits its title, its value and an optional divider straight into the calling Column, with no
 * wrapper of its own. The ColumnScope receiver limits calls to Column content. Spacing is 16dp
 * above the title, 4dp above the value and 16dp above the divider.
 */
@Composable
private fun ColumnScope.LimitBlock(
    title: String,
    value: String,
    showDivider: Boolean = true
) {
    Text(
        text = title,
        modifier = Modifier.padding(top = 16.dp),
        color = AppTheme.colors.text().primary(),
        style = AppTheme.typography.content().paragraph().small().bold()
    )
    Text(
        text = value,
        modifier = Modifier.padding(top = 4.dp),
        color = AppTheme.colors.text().primary(),
        style = AppTheme.typography.content().paragraph().medium().regular()
    )
    // The divider defaults to on, so only a caller that passes false, such as the last row, drops
    // the separator.
    if (showDivider) {
        HorizontalDivider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            color = AppTheme.colors.border().primary()
        )
    }
}

/**
 * Adds a question, styled as a title, and its answer, in secondary text colour, to the calling
 * Column. The 24dp gap above the question separates one pair from the next, and 8dp ties each
 * answer to its question.
 */
@Composable
private fun ColumnScope.QuestionBlock(
    question: String,
    answer: String
) {
    Text(
        text = question,
        modifier = Modifier.padding(top = 24.dp),
        color = AppTheme.colors.text().primary(),
        style = AppTheme.typography.content().title()
    )
    Text(
        text = answer,
        modifier = Modifier.padding(top = 8.dp),
        color = AppTheme.colors.text().secondary(),
        style = AppTheme.typography.content().paragraph().medium().regular()
    )
}
