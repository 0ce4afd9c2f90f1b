/*
 * Shows the result of one quiz answer as a rounded, full-width panel built from a ScreenState made
 * by QuizResultViewModel.createScreenState. The answer status picks one text color and one
 * background color. The panel shows the title in that text color, then one bullet per
 * correct-answer label, then a large button that calls clickListener.
 */
package melvovel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources2.StringResources.ResourceIds
import app.text.text
import cta.ButtonSize2
import cta.DSButton
import designsystem.theme.AppTheme
import melvovel.QuizResultViewModel.ScreenState

@Composable
fun renderQuizResult(
    screenState: ScreenState, clickListener: () -> Unit, modifier: Modifier = Modifier
) {
    val colors = AppTheme.colors
    // This when has a branch for each of the three statuses, so a new AnswerCorrectness value
    // needs its own color pair added here.
    val (textColor, backgroundColor) = when (screenState.answerStatus) {
        AnswerCorrectness.CORRECT -> Pair(colors.content.correct, colors.background.correct)
        AnswerCorrectness.PARTIALLY_CORRECT -> Pair(colors.content.partial, colors.background.partial)
        AnswerCorrectness.INCORRECT -> Pair(colors.content.incorrect, colors.background.incorrect)
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(backgroundColor, AppTheme.shapes.large)
            .padding(horizontal = 20.dp, vertical = 24.dp)
            .navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        text(
            text = screenState.title,
            modifier = Modifier.padding(bottom = 8.dp),
            color = textColor,
            style = AppTheme.typography.title.medium
        )
        // For CORRECT the list is empty, so no bullets appear. No color is passed here, so these
        // lines are not tinted with textColor.
        screenState.correctAnswers.forEach { answer ->
            text(
                text = "\u2022 $answer",
                style = AppTheme.typography.body.medium.regular.copy(fontSize = 15.sp)
            )
        }
        DSButton(
            text = stringResource(ResourceIds.quiz_result_button),
            modifier = Modifier
                .padding(top = 25.dp)
                .fillMaxWidth(),
            size = ButtonSize2.Large,
            onClick = clickListener
        )
    }
}
