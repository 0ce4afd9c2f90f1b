/*
 * Renders a single scale question and wires it to ScaleQuestionViewModel. showScreen collects the
 * view model's uiState and hands it to ScreenContent together with callbacks that forward slider
 * moves, comment edits, skip and submit back to the view model. The view model then emits a new
 * ScaleState, which recomposes the screen, so the screen keeps no answer state of its own.
 * ScreenContent lays out a header above a scrolling column that holds a circular indicator, a
 * slider, an optional comment field and a footer.
 */
package app.survey.scale

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.text.Text
import app.ui.question.CommentAnswer
import app.ui.question.PulseFooter
import app.ui.question.PulseHeader
import designsystem.theme.AppTheme
import designsystem.theme.DSTheme
import designsystem.theme.Icon2
import ui.gesture.PulseSlider
import kotlin.math.roundToInt

/**
 * Height subtracted from the space under the header when sizing the indicator area, so the slider,
 * comment gap and footer below it still fit on the first screen.
 */
private val reservedHeight = 349.dp

@Composable
fun showScreen(viewModel: ScaleQuestionViewModel) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the
    // screen stops reading uiState when it is in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()

    // Each callback only forwards its argument to the view model, and ScreenContent never changes
    // state itself, so every visible change comes back through a new uiState value.
    ScreenContent(
        scaleState = state,
        onScaleSelected = { viewModel.onScaleSelected(it) },
        onCommentChanged = { viewModel.onCommentChanged(it) },
        onSkip = { viewModel.skipQuestion() },
        onSubmit = { viewModel.submitAnswer() },
    )
}

/**
 * Stateless body of the screen: every value comes from scaleState, and user input leaves only
 * through the callbacks.
 */
@Composable
private fun ScreenContent(
    scaleState: ScaleQuestionViewModel.ScaleState,
    onScaleSelected: (Int) -> Unit,
    onCommentChanged: (String) -> Unit,
    onSkip: () -> Unit,
    onSubmit: () -> Unit,
) {
    DSTheme {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    AppTheme.colors.background.screen,
                    AppTheme.shapes.screen,
                )
                .padding(horizontal = 20.dp)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            PulseHeader(
                questionTitle = scaleState.questionTitle,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 24.dp)
            )

            // The weight makes this box take all height left after the header, and
            // BoxWithConstraints exposes that height as maxHeight for the sizing below.
            BoxWithConstraints(
                modifier = Modifier.weight(1f)
            ) {
                // For example, 700dp left under the header gives 700 - 349 = 351dp for the
                // indicator area.
                val contentMinHeight =
                    (maxHeight - reservedHeight)

                // Scrolling is enabled as long as this flag stays false
                val isScrollLocked: MutableState<Boolean> = remember { mutableStateOf(false) }

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(
                            rememberScrollState(),
                            enabled = !isScrollLocked.value
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {

                    // requiredHeight forces exactly contentMinHeight, ignoring the parent's
                    // constraints, so this area keeps that height however much content follows it
                    // in the scroll.
                    Box(
                        modifier = Modifier
                            .padding(bottom = 24.dp)
                            .requiredHeight(contentMinHeight)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Only the background colour depends on the crossfaded indicatorState, so
                        // a change between states fades between the highlight and surface colours.
                        Crossfade(scaleState.indicatorState) { state ->
                            Box(
                                modifier = Modifier
                                    .requiredSize(152.dp)
                                    .background(
                                        if (state == ScaleQuestionViewModel.ScaleIndicatorState.SELECTED) {
                                            AppTheme.colors.accent.highlight.background.primary
                                        } else {
                                            AppTheme.colors.background.surface
                                        },
                                        CircleShape,
                                    ),
                            ) {
                                // A null currentScale means nothing is picked yet, so a down arrow
                                // points toward the slider instead of a number.
                                if (scaleState.currentScale == null) {
                                    Image(
                                        painter = Icon2.ArrowDown.painter(),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .size(48.dp, 60.dp)
                                            .align(Alignment.Center),
                                        colorFilter = ColorFilter.tint(
                                            AppTheme.colors.accent.icon
                                        )
                                    )
                                } else {
                                    // Once a value is set, it is shown as a 96sp number centred in
                                    // the 152dp circle.
                                    Text(
                                        modifier = Modifier.align(Alignment.Center),
                                        text = scaleState.currentScale.toString(),
                                        style = AppTheme.typography.display.large.copy(
                                            fontSize = 96.sp,
                                        ),
                                        color = AppTheme.colors.accent.content.primary,
                                    )
                                }
                            }
                        }
                    }

                    // Slider positions are floats and are rounded before being reported, so 6.4
                    // reports 6 and 6.5 reports 7. With no selection the thumb starts at 5, but
                    // the indicator keeps showing the arrow until a value is reported. The range
                    // runs from minScale to maxScale, and the two labels come from the state.
                    PulseSlider(
                        modifier = Modifier
                            .padding(top = 45.dp)
                            .fillMaxWidth(),
                        onValueChange = { onScaleSelected(it.roundToInt()) },
                        value = scaleState.currentScale?.toFloat() ?: 5f,
                        closedFloatingPointRange = scaleState.minScale.toFloat()..scaleState.maxScale.toFloat(),
                        title = scaleState.scaleStartLabel,
                        endValue = scaleState.scaleEndLabel,
                    )

                    // The comment field fades in and out when showComment changes, and it stays
                    // composed until the exit fade ends.
                    AnimatedVisibility(
                        visible = scaleState.showComment,
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        // Every edit is passed straight to onCommentChanged. The field shows
                        // scaleState.comment, so the text only changes once the view model echoes
                        // it back.
                        CommentAnswer(
                            readOnly = false,
                            comment = scaleState.comment,
                            onCommentWritten = onCommentChanged,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 24.dp),
                        )
                    }

                    // This reads the same flag as the AnimatedVisibility above. When the comment
                    // is hidden, the gap appears at once while the field is still fading out, so
                    // both take space until the fade ends.
                    if (!scaleState.showComment) {
                        Spacer(Modifier.height(104.dp))
                    }

                    // Whether skip is shown, the validate label and whether validate is enabled
                    // all come from the state. Validate calls onSubmit, which leads to
                    // submitAnswer on the view model.
                    PulseFooter(
                        showSkipButton = scaleState.showSkip,
                        validateLabel = scaleState.validateButtonLabel,
                        onSkip = onSkip,
                        onValidate = onSubmit,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 24.dp),
                        validateButtonEnabled = scaleState.isValidateButtonEnabled,
                    )
                }
            }
        }
    }
}
