/*
 * Builds Compose pieces of a question screen: a header with a title and an optional subtitle, a
 * centred free-text answer with an optional character counter, a card-wrapped comment input, and a
 * footer with an optional skip button beside a validate button. None of them holds the answer
 * text. Values come in as parameters, and edits or clicks go out through callbacks, so the caller
 * keeps the state and recomposes with new values. Both text inputs follow one pattern: on gaining
 * focus they launch a coroutine in a composition-scoped scope, which waits and then asks a
 * BringIntoViewRequester to scroll the field into view.
 */
package app.ui.question

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.material.Card
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import app.ui.common.DSModifiers
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import designsystem.compose.counter.CharactersProgressCounter
import designsystem.theme.AppTheme
import input.controls.DSInput
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Renders the comment inside a flat outlined card. The field shows comment and reports every edit
 * through onCommentWritten, so the caller must pass the updated string back for the text to
 * change. When readOnly is true the input is disabled.
 */
@Composable
fun CommentAnswer(
        readOnly: Boolean,
        comment: String,
        modifier: Modifier = Modifier,
        onCommentWritten: (String) -> Unit
) {
    // The scope is tied to this composable, so any pending delayed scroll is cancelled once it
    // leaves composition.
    val scope = rememberCoroutineScope()
    // Holds a BringIntoViewRequester, despite the variable's name. It is remembered so the
    // instance attached by the modifier and the one called after the delay are the same across
    // recompositions.
    val focusRequester = remember { BringIntoViewRequester() }
    // Elevation is zero, so this 1dp outline stroke is what sets the card apart from the page.
    val border = BorderStroke(1.dp, AppTheme.colors.surfaces.outline)
    Card(
            modifier = modifier,
            shape = AppTheme.shapes.large,
            backgroundColor = AppTheme.colors.backgrounds.card,
            border = border,
            elevation = 0.dp,
    ) {
        DSInput(
                value = comment,
                label = stringResource(StringResources.ResourceIds.commentInputLabel),
                "",
                onValueChange = onCommentWritten,
                modifier =
                        Modifier.bringIntoViewRequester(focusRequester).onFocusEvent {
                            // Focus events can arrive more than once. Each focused event launches
                            // its own delayed scroll, and an unfocused event does nothing.
                            if (it.isFocused) {
                                scope.launch {
                                    // wait briefly before scrolling the field into view
                                    delay(200)
                                    focusRequester.bringIntoView()
                                }
                            }
                        },
                enabled = !readOnly,
                decorationBox = {
                    if (comment.isEmpty()) {
                        // The hint is drawn only while comment is empty, so it disappears as soon
                        // as one character is typed.
                        text(
                                text = stringResource(StringResources.ResourceIds.commentInputPlaceholder),
                                modifier = Modifier.padding(end = 20.dp),
                                color = AppTheme.colors.text.hint,
                                style = AppTheme.typography.body.small.regular
                        )
                    }
                },
        )
    }
}

@Composable
fun FreeComment(
        comment: String,
        counterText: String,
        counterProgress: Float,
        modifier: Modifier = Modifier,
        onCommentWritten: (String) -> Unit,
) {
    // Centred large text, which keeps the answer visually in line with the centred header title.
    val textFieldStyle = AppTheme.typography.body.large.medium.copy(textAlign = TextAlign.Center)
    val transparent = Color.Transparent
    // Making every indicator colour and the background transparent removes the underline and fill,
    // leaving only the text on the page-coloured card.
    val colors =
            TextFieldDefaults.textFieldColors(
                    textColor = AppTheme.colors.text.primary,
                    backgroundColor = transparent,
                    focusedIndicatorColor = transparent,
                    unfocusedIndicatorColor = transparent,
                    disabledIndicatorColor = transparent,
            )
    // This FocusRequester is attached to the TextField below. The LaunchedEffect at the end uses
    // it to focus the field automatically.
    val focusRequester = FocusRequester()
    Card(
            modifier = modifier.fillMaxSize().padding(vertical = 24.dp),
            shape = AppTheme.shapes.large,
            backgroundColor = AppTheme.colors.backgrounds.page,
            elevation = 0.dp,
    ) {
        Row(
                verticalAlignment = Alignment.CenterVertically,
        ) {
            val scope = rememberCoroutineScope()
            val requester = remember { BringIntoViewRequester() }
            // weight(1f) gives the field all the row width left over after the counter, if the
            // counter is shown.
            TextField(
                    value = comment,
                    onValueChange = onCommentWritten,
                    modifier =
                            Modifier.weight(1f)
                                    .bringIntoViewRequester(requester)
                                    .focusRequester(focusRequester)
                                    .onFocusEvent {
                                        if (it.isFocused) {
                                            scope.launch {
                                                // wait briefly before scrolling the field into view
                                                delay(200)
                                                requester.bringIntoView()
                                            }
                                        }
                                    },
                    textStyle = textFieldStyle,
                    placeholder = QuestionSingletons.titleLambda,
                    colors = colors,
            )
            // The counter is shown only when counterText is non-empty, so an empty string hides it
            // and the field takes the whole row.
            if (counterText.isNotEmpty()) {
                // fillMaxHeight with BottomCenter places the 30dp counter, plus its 8dp padding,
                // at the bottom of the row. The row is as tall as the text field, so the counter
                // sits low beside a multi-line answer.
                Box(
                        modifier = Modifier.fillMaxHeight(),
                        contentAlignment = Alignment.BottomCenter
                ) {
                    CharactersProgressCounter(
                            modifier = Modifier.padding(8.dp).size(30.dp),
                            content = counterText,
                            progress = counterProgress
                    )
                }
            }
        }
    }
    // With Unit as its key, this effect runs once when FreeComment enters composition, after the
    // modifiers are attached. It is not rerun on recomposition.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}

@Composable
fun PulseFooter(
        showSkipButton: Boolean,
        validateLabel: String,
        onSkip: () -> Unit,
        onValidate: () -> Unit,
        modifier: Modifier = Modifier,
        validateButtonEnabled: Boolean = true,
) {
    // Buttons are 16dp apart. For example, in a 316dp row with the skip button shown, 300dp is
    // split by weights 1 and 2, giving skip 100dp and validate 200dp.
    Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top,
    ) {
        // When showSkipButton is false, the validate button is the only weighted child and fills
        // the whole row.
        if (showSkipButton) {
            DSButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(StringResources.ResourceIds.skipButton),
                    style = ButtonStyle.Text,
                    size = ButtonSize.Large,
                    onClick = onSkip,
            )
        }
        // validateButtonEnabled only chooses between the Primary and Disabled styles here.
        // onValidate is passed in either case.
        DSButton(
                modifier = Modifier.weight(2f),
                text = validateLabel,
                style = if (validateButtonEnabled) ButtonStyle.Primary else ButtonStyle.Disabled,
                size = ButtonSize.Large,
                onClick = onValidate
        )
    }
}

@Composable
fun PulseHeader(
        questionTitle: String,
        modifier: Modifier = Modifier,
        subTitle: String = ""
) {

    // Children are centred horizontally, and each text also fills the width with centred
    // alignment, so long titles wrap centred.
    Column(
            modifier = DSModifiers.pad(modifier, true),
            horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        text(
                text = questionTitle,
                modifier = Modifier.fillMaxWidth(),
                style = AppTheme.typography.heading.large,
                textAlign = TextAlign.Center,
        )
        // The default empty subTitle hides the subtitle along with its 8dp top and 24dp bottom
        // spacing, so the title then has no gap below it.
        if (subTitle.isNotEmpty()) {
            text(
                    text = subTitle,
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 24.dp),
                    color = AppTheme.colors.text.secondary,
                    style = AppTheme.typography.body.small.light,
                    textAlign = TextAlign.Center,
            )
        }
    }
}
