/*
 * Renders a paged questionnaire. QuestionsScreen unpacks a QuestionsScreenState into plain values
 * and passes them, along with the callbacks, to QuestionsContent. QuestionsContent draws a
 * scaffold with a close icon, a pager showing the question at the current index, and a Next
 * button. While an answer is being submitted, answers are disabled and the button shows loading.
 */
package questions2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.coreui.utils.StaticHorizontalPager
import app.recipe.Answer
import app.recipe.Question
import app.scaffold.JalviliaScreenScaffold
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.Icon2
import questions.QuestionsScreenState

@Composable
fun QuestionsContent(
    questions: List<Question>,
    isEmpty: Boolean,
    isAnswering: Boolean,
    currentQuestionIndex: Int,
    onAnswerSelected: (Answer) -> Unit,
    onNextClicked: () -> Unit,
    onBackPressed: () -> Unit,
    onClosedPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    JalviliaScreenScaffold(
        onBackPressed = onBackPressed,
        modifier = modifier,
        isLoading = isEmpty,
        rowContent = {
            IconAvatar(
                icon = Icon2.Close,
                size = IconSize.Small,
                modifier = Modifier.clickableRipple(
                    onClick = onClosedPressed
                )
            )
        },
    ) {
        // An out-of-range index, such as 3 with only three questions, leaves the scaffold body
        // empty instead of throwing.
        val question = questions.getOrNull(currentQuestionIndex) ?: return@JalviliaScreenScaffold
        Column {
            // The visible page follows currentQuestionIndex, and each page looks up its own
            // question, drawing nothing for an index with no question.
            StaticHorizontalPager(
                page = currentQuestionIndex,
                modifier = Modifier.weight(1f),
                label = "",
            ) { page ->
                questions.getOrNull(page)?.let { question ->
                    Question(
                        question = question,
                        onAnswerSelected = onAnswerSelected,
                        enabled = !isAnswering
                    )
                }
            }
            // The button uses the primary style when the current question is skippable or any of
            // its answers is selected, and the disabled style otherwise; onClick itself checks
            // only isAnswering.
            DSButton(
                text = "Next",
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 12.dp)
                    .fillMaxWidth(),
                style = if (question.skippable || question.answers.any { it.isSelected }) ButtonStyle.Primary else ButtonStyle.Disabled,
                size = ButtonSize2.Large,
                loading = isAnswering,
                onClick = { if (isAnswering.not()) onNextClicked() },
            )
        }

    }
}

@Composable
fun QuestionsScreen(
    settings: QuestionsScreenState,
    onAnswerSelected: (Answer) -> Unit,
    onNextClicked: () -> Unit,
    onBackPressed: () -> Unit,
    onClosedPressed: () -> Unit,
    modifier: Modifier = Modifier
) {
    // isEmpty comes from the question list, so an empty list puts the scaffold into its loading
    // state.
    QuestionsContent(
        questions = settings.questions,
        isEmpty = settings.questions.isEmpty(),
        isAnswering = settings.isAnswering,
        currentQuestionIndex = settings.currentQuestionIndex,
        onAnswerSelected = onAnswerSelected,
        onNextClicked = onNextClicked,
        onBackPressed = onBackPressed,
        onClosedPressed = onClosedPressed,
        modifier = modifier
    )
}
