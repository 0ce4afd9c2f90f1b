/*
 * Stateless Compose pieces that lay out the results of answered questions, each styled only from
 * AppTheme tokens and fed entirely by its parameters. None holds state or depends on call order;
 * they are meant to be placed by an enclosing screen. Text passes through the app's text helper,
 * and avatars and the information icon come from shared components. Accessibility is set per
 * piece: merged descriptions for the count card and option rows, a heading marker for the title,
 * and a decorative icon in the summary.
 */
package answer.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.components2.UserAvatar
import app.text.text
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import androidx.compose.ui.res.pluralStringResource
import app.ui.common.DSModifiers
import app.resources2.StringResources.ActivityPlurals
import app.resources2.StringResources.ResourceIds
import app.ui.sizes.IconSize
import ui.gesture.PulseSlider as pulseSlider
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import app.userformat.formatFullName

@Composable
fun AnswerDetail(
    count: Int,
    showHint: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = DSModifiers.mergeSemantics(
            modifier = modifier
                .fillMaxWidth()
                .background(
                    color = AppTheme.colors.background.surface,
                    shape = AppTheme.shapes.rounded,
                )
                .padding(
                    horizontal = 16.dp,
                    vertical = 8.dp,
                ),
            shouldMergeDescendants = true,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {

        // count is passed twice: once to pick the plural form and once as the format argument, so
        // a count of 1 and a count of 5 can use different wording with the number filled in.
        val answerCount = pluralStringResource(
            id = ActivityPlurals.answer_detail_count,
            count = count,
            count,
        )
        text(answerCount, 
            style = AppTheme.typography.caption.large,
            color = AppTheme.colors.text.secondary,
        )
        // The hint line appears only when showHint is true; when false the card shows just the
        // count.
        if (showHint) {

            val hint = stringResource(
                id = ResourceIds.answer_detail_hint,
            )
            text(hint, 
                modifier = Modifier.padding(
                    top = 4.dp,
                ),
                style = AppTheme.typography.caption.small,
                color = AppTheme.colors.text.primary,
            )
        }
    }
}

@Composable
fun AnswerPickQuestion(
    label: String,
    percentage: Int,
    titleColor: Color,
    containerColor: Color,
    indicatorColor: Color,
    author: DisplayableUser?,
    modifier: Modifier = Modifier,
) {
    // The resource receives the percentage as text first and the label second, so the resource
    // alone decides the wording and the order of the spoken sentence.
    val accessibleDescription = stringResource(
        id = ResourceIds.answer_pick_question_description,
        percentage.toString(),
        label,
    )
    Box(
        // The whole row is read out as a single description; children add none of their own
        modifier = modifier
            .semantics(mergeDescendants = true) {
                contentDescription = accessibleDescription
            }
            .clearAndSetSemantics {}
            .fillMaxWidth()
            .defaultMinSize(
                minHeight = 52.dp,
            )
            .background(
                color = containerColor,
                shape = AppTheme.shapes.rounded,
            ).border(
                width = 1.dp,
                color = AppTheme.colors.border.outline,
                shape = AppTheme.shapes.rounded,
            ),
        contentAlignment = Alignment.CenterStart,
    ) {
        // A partial bar keeps only its start corners rounded
        val shape = if (percentage in 1..99) {
            // For example, 40 gets this shape, so its flat end meets the unfilled part. 0 and 100
            // use the container's rounded shape, which at 100 matches the border exactly.
            RoundedCornerShape(
                topStart = 12.dp,
                topEnd = 0.dp,
                bottomEnd = 0.dp,
                bottomStart = 12.dp,
            )
        } else {
            AppTheme.shapes.rounded
        }
        // The indicator width is percentage / 100 of the row. For example, 40 gives a fraction of
        // 0.4, and 0 gives a bar with no width. It is declared before the Row, so Box draws the
        // label and number on top of it.
        Box(
            modifier = Modifier
                .height(52.dp)
                .fillMaxWidth(
                    fraction = percentage.div(100f),
                ).background(
                    color = indicatorColor,
                    shape = shape,
                ),
        )

        // The Row has no fixed height and is centred vertically by the Box's CenterStart
        // alignment, so it sits over the 52dp bar.
        Row(
            modifier = Modifier.padding(
                horizontal = 16.dp,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With no author, the avatar and its 16dp gap are left out, and the label starts at
            // the row's padding.
            if (author != null) {
                UserAvatar(
                    user = author,
                    size = IconSize.Micro,
                )
                Spacer(
                    modifier = Modifier.width(16.dp),
                )
            }
            // weight(1f) gives the label all width left after the avatar and the percentage, so
            // the percentage stays at the end edge however long the label is. The compact style is
            // used only when an avatar shares the row.
            text(label, 
                modifier = Modifier.weight(1f),
                color = titleColor,
                style = if (author == null) AppTheme.typography.body.option.regular else AppTheme.typography.body.option.compact,
            )
            // The number is shown as given, so 40 is rendered as "40%".
            val percentageString = "$percentage%"
            text(percentageString, 
                color = titleColor,
                style = AppTheme.typography.body.accent.bold,
            )
        }
    }
}

@Composable
fun AnswerQuestionTitle(
    title: String,
    modifier: Modifier = Modifier,
) {
    // heading() marks the whole column as a heading, which lets accessibility services jump to it
    // between sections.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .semantics { heading() },
    ) {
        // The divider comes first, so it sits above the title, and the title's 32dp top padding
        // keeps them apart.
        HorizontalDivider(
            thickness = 2.dp,
            color = AppTheme.colors.border.outline,
        )
        text(title, 
            modifier = Modifier.padding(
                start = 20.dp,
                end = 20.dp,
                top = 32.dp,
                bottom = 0.dp,
            ).fillMaxWidth(),
            style = AppTheme.typography.heading.title,
            color = AppTheme.colors.text.primary,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
fun AnswerScaleQuestion(
    minimumOptionTitle: Int,
    maximumOptionTitle: Int,
    labelStart: String,
    labelEnd: String,
    average: Double,
    maximumSteps: Int?,
    modifier: Modifier = Modifier,
) {
    // Read-only slider showing the average answer
    pulseSlider(
        labelStart,
        labelEnd,
        {},
        modifier,
        maximumSteps?.toFloat() ?: 5f,
        average.toFloat(),
        false,
        minimumOptionTitle.toFloat()..maximumOptionTitle.toFloat(),
    )
}

@Composable
fun AnswersHeader(
    adminMessage: String,
    author: DisplayableUser?,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The message is always shown, centred, whether or not an author is given.
        text(adminMessage, 
            style = AppTheme.typography.heading.subtitle,
            color = AppTheme.colors.text.primary,
            textAlign = TextAlign.Center,
        )
        // The author row exists only for a non-null author. Without one the header is just the
        // message.
        if (author != null) {
            Row(
                modifier = Modifier.padding(top = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                UserAvatar(
                    user = author,
                    size = IconSize.Micro,
                )
                // formatFullName builds the displayed name from the same DisplayableUser the
                // avatar uses, so both describe one person.
                val name = formatFullName(
                    author,
                )
                text(name, 
                    modifier = Modifier.padding(
                        start = 8.dp,
                    ),
                    style = AppTheme.typography.body.accent.medium,
                    color = AppTheme.colors.text.secondary,
                )
            }
        }
    }
}

@Composable
fun AnswersSummary(
    summary: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = AppTheme.colors.background.surface,
                shape = AppTheme.shapes.rounded,
            )
            .padding(
                16.dp,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // contentDescription is null, so screen readers skip the icon and read only the summary
        // text beside it.
        Image(
            painter = Icon2.Information.painter(),
            contentDescription = null,
            colorFilter = ColorFilter.tint(
                color = AppTheme.colors.text.secondary,
            ),
        )
        // The 16dp start padding separates the text from the icon. Both use the secondary text
        // colour, so they read as one note.
        text(summary, 
            modifier = Modifier.padding(
                start = 16.dp,
            ),
            color = AppTheme.colors.text.secondary,
            style = AppTheme.typography.body.note.standard,
        )
    }
}
