/*
 * Renders one question as a scrollable column: its title, then one bordered item per answer, drawn
 * as checkboxes for multiple choice and radio buttons for single choice. Each item shows the
 * answer's isSelected state and, when tapped, passes that answer to onAnswerSelected. The
 * composable keeps no selection state of its own, so the caller must update the question and
 * recompose for a change to show. The enabled flag is applied to every answer item.
 */
package questions2

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.recipe.Answer
import app.recipe.Question
import app.recipe.Question.QuestionType2
import app.text.text
import checkbox.CheckboxGroupItem
import checkbox.CheckboxSize
import radiobutton.RadioButtonGroupItem
import radiobutton.RadioButtonSize
import designsystem.theme.AppTheme

@Composable
fun Question(
    question: Question,
    enabled: Boolean,
    onAnswerSelected: (Answer) -> Unit,
    modifier: Modifier = Modifier
) {
    // Scroll is applied before padding, so the padding sits inside the scrolling content and long
    // answer lists stay reachable.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        text(
            text = question.title,
            style = AppTheme.typography.title
                .medium
        )
        // Answers use tighter 16dp spacing than the 24dp gap between the title and the answer
        // list.
        Column(
            verticalArrangement = Arrangement.Absolute.spacedBy(16.dp)
        ) {
            when (question.type) {
                QuestionType2.MultipleChoice -> {
                    // Remembering the lambda keyed on the callback and answer keeps the same
                    // instance across recompositions until either changes, so an item's click
                    // handler is not recreated on every pass.
                    question.answers.forEach { answer ->
                        CheckboxGroupItem(
                            checked = answer.isSelected,
                            text = answer.title,
                            size = CheckboxSize.Large,
                            enabled = enabled,
                            onCheckedChange = remember(onAnswerSelected, answer) { { onAnswerSelected(answer) } },
                            modifier = Modifier
                                .border(
                                    width = 1.dp,
                                    color = AppTheme.colors.border
                                        .primary,
                                    shape = AppTheme.shapes.medium
                                ),
                            icon = null
                        )
                    }
                }

                QuestionType2.SingleChoice -> {
                    // Same layout as multiple choice; whether picking one answer clears the others
                    // is up to the caller, since each click only reports its own answer.
                    question.answers.forEach { answer ->
                        RadioButtonGroupItem(
                            selected = answer.isSelected,
                            text = answer.title,
                            size = RadioButtonSize.Large,
                            enabled = enabled,
                            onClick = remember(onAnswerSelected, answer) { { onAnswerSelected(answer) } },
                            modifier = Modifier
                                .border(
                                    width = 1.dp,
                                    color = AppTheme.colors.border
                                        .primary,
                                    shape = AppTheme.shapes.medium
                                ),
                            icon = null
                        )
                    }

                }
            }
        }

    }
}
