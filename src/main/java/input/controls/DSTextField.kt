/*
 * Renders a Compose text input on top of BasicTextField and draws all of its decoration itself.
 * The decoration is a bordered row holding a label that animates in, a placeholder laid under the
 * inner field and a trailing slot, with an animated message line below it. One focused flag,
 * written by onFocusChanged, sets the border width and colour, the extra ring, whether the label
 * shows and which placeholder string appears. Each edit first launches a bring-into-view request
 * on the remembered scope, then passes the new text to the caller. The kind decides single-line
 * mode and whether the row stretches (TextArea) or keeps a 56 dp minimum height.
 */
package input.controls

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.text.text
import designsystem.theme.AppTheme
import kotlinx.coroutines.launch

/**
 * Text field with a floating label, placeholder, focus-dependent borders and a trailing slot. A
 * non-blank supportingText, shown under the field, or isError puts it in the error state.
 */
@Composable
fun DSInput(
    value: String,
    label: String,
    placeholder: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    supportingText: String? = null,
    autoFocus: Boolean = false,
    enabled: Boolean = true,
    kind: InputKind = InputKind.Text,
    maxLines: Int = Int.MAX_VALUE,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    isError: Boolean = false,
    decorationBox: @Composable BoxScope.() -> Unit = {}
) {
    // Starts from autoFocus so the focused styling is already shown on first composition, before
    // the focus request lands; onFocusChanged then overwrites it with the real focus state.
    var focused by remember { mutableStateOf(autoFocus) }
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val coroutineScope = rememberCoroutineScope()
    // True when running in an inspection or preview, where the focus request below is skipped.
    val isPreview = LocalInspectionMode.current
    val focusRequester = remember { FocusRequester() }

    // Keyed on autoFocus only, so it runs again when that flag changes but not when enabled
    // changes. A disabled field is never sent a focus request.
    LaunchedEffect(autoFocus) {
        if (autoFocus && enabled && !isPreview) {
            focusRequester.requestFocus()
        }
    }

    // The focusRequester attached here is what the LaunchedEffect above targets. The background in
    // the medium shape is added only when the field is disabled.
    val baseModifier = modifier
        .bringIntoViewRequester(bringIntoViewRequester)
        .onFocusChanged { focusState -> focused = focusState.isFocused }
        .then(
            if (!enabled) Modifier.background(AppTheme.colors.surface.background, AppTheme.shapes.medium)
            else Modifier
        )
        .focusRequester(focusRequester)

    val textStyle = AppTheme.typography.regular.body.medium.copy(
        color = if (enabled) AppTheme.colors.content.defaultColor else AppTheme.colors.content.disabled
    )

    val cursorBrush = SolidColor(AppTheme.colors.primary.main)

    // Any kind other than SingleLine leaves singleLine false, so the number of lines is then
    // capped only by maxLines.
    val isSingleLine = kind == InputKind.SingleLine
    val isTextArea = kind == InputKind.TextArea

    // Inside onValueChange the bring-into-view call is launched without being awaited, so the
    // caller's onValueChange runs in the same call, before the scroll finishes.
    BasicTextField(
        value = value,
        onValueChange = { text: String ->
            coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
            onValueChange(text)
        },
        modifier = baseModifier,
        enabled = enabled,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = isSingleLine,
        maxLines = maxLines,
        visualTransformation = visualTransformation,
        cursorBrush = cursorBrush,
        decorationBox = { inner ->
            val hasError = isError || !supportingText.isNullOrBlank()
            val borderColor = when {
                // Error wins over focus. A focused field with supporting text keeps the error
                // colour, while the width still grows from 1 dp to 3 dp.
                hasError -> AppTheme.colors.border.error
                focused -> AppTheme.colors.content.accent
                else -> AppTheme.colors.border.neutral
            }

            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // In the focused state the row first gets a 2 dp light ring, then the
                // state-coloured border, both in the medium shape, inside 16/8 dp padding.
                Row(
                    modifier = Modifier
                        .then(
                            if (isTextArea) {
                                // TextField will expand within this height
                                Modifier
                                    .fillMaxHeight()
                                    .weight(1f)
                            } else {
                                // Outside a text area the row is at least 56 dp tall, and
                                // IntrinsicSize.Min gives its fillMaxHeight children a bounded
                                // height to fill.
                                Modifier
                                    .heightIn(min = 56.dp)
                                    .height(IntrinsicSize.Min)
                            }
                        )
                        .then(
                            when (focused) {
                                // This ring is present only while focused; unfocused rows get just
                                // the 1 dp border.
                                true -> Modifier.border(2.dp, Color(0xFFE6E0F8), shape = AppTheme.shapes.medium)
                                false -> Modifier
                            }
                        )
                        .border(if (focused) 3.dp else 1.dp, borderColor, AppTheme.shapes.medium)
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // weight(1f) gives this column all the width the trailing slot leaves, with 8
                    // dp spacing between them.
                    Column(
                        modifier = Modifier
                            // Occupy the whole inner height so inner Text/placeholder
                            // can position itself according to alignment choices
                            .fillMaxHeight()
                            .weight(1f)
                            .then(if (isTextArea) Modifier.padding(top = 8.dp) else Modifier),
                        // Text areas start at the top, other kinds keep the label/placeholder vertically centered
                        verticalArrangement = if (isTextArea) Arrangement.Top else Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // For example, an unfocused empty field hides this label and shows the
                        // label text as its placeholder. Once focused, the label appears above and
                        // the placeholder argument replaces it.
                        AnimatedVisibility(visible = focused || value.isNotEmpty()) {
                            val labelColor = when {
                                // Error colour takes precedence over the disabled colour, so a
                                // disabled field with an error still shows the critical label.
                                hasError -> AppTheme.colors.content.critical
                                !enabled -> AppTheme.colors.content.disabled
                                else -> AppTheme.colors.content.secondary
                            }
                            text(
                                label,
                                color = labelColor,
                                style = AppTheme.typography.regular.caption.small
                            )
                        }

                        // The placeholder is composed before inner(), so the editable text is laid
                        // over it in the same Box.
                        Box(contentAlignment = Alignment.TopStart) {
                            if (value.isEmpty()) {
                                val placeholderText = if (!focused) label else placeholder
                                text(
                                    placeholderText,
                                    color = if (enabled) AppTheme.colors.content.placeholder else AppTheme.colors.content.disabled,
                                    style = AppTheme.typography.regular.body.medium
                                )
                            }
                            // BasicTextField expects the inner field to be invoked exactly once
                            // inside decorationBox.
                            inner()
                        }
                    }
                    // Trailing content slot, aligned like the text
                    Box(
                        modifier = Modifier.fillMaxHeight(),
                        contentAlignment = if (isTextArea) Alignment.TopStart else Alignment.Center
                    ) {
                        // The caller's trailing content, run in BoxScope; its default is empty.
                        decorationBox()
                    }
                }

                // Uses the same blankness check as hasError, so any visible message also means the
                // error border and the critical label colour.
                AnimatedVisibility(visible = !supportingText.isNullOrBlank()) {
                    // The empty-string fallback covers recompositions while the message is
                    // animating out after supportingText has become null.
                    text(
                        supportingText ?: "",
                        color = AppTheme.colors.content.critical,
                        style = AppTheme.typography.regular.caption.small
                    )
                }
            }
        }
    )
}
