/*
 * Renders the free-form survey question screen in Compose. FreeFormScreen collects the view
 * model's screen state flow with lifecycle awareness and passes the plain state, plus the view
 * model's callbacks, to a stateless content composable. That content stacks a question header, a
 * comment field that fills the remaining height, and a footer with skip and validate buttons. Text
 * edits flow back through onTextChanged, while skip and validate go to skipQuestion and
 * submitAnswer.
 */
package app.pulse

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.question.FreeComment
import app.ui.question.PulseFooter
import app.ui.question.PulseHeader
import designsystem.theme.AppTheme

@Composable
private fun FreeFormScreen(viewModel: FreeFormViewModel) {
    // Until the flow emits, an empty state is drawn: blank title and comment, no skip button, a
    // disabled validate button and no counter. Collection pauses while the lifecycle is below
    // STARTED.
    val screenState = viewModel.screenStateFlow.collectAsStateWithLifecycle(
        initialValue = FreeFormViewModel.ScreenState(
            questionTitle = "",
            comment = "",
            showSkip = false,
            isValidateButtonEnabled = false,
            validateButtonLabel = "",
            counterProgress = 0f,
            counterText = ""
        ),
    ).unwrap()

    // Passing method references keeps the content composable independent of the view model, so it
    // can be driven by plain state alone.
    FreeFormScreenContent(
        state = screenState,
        onTextChanged = viewModel::onTextChanged,
        onSkip = viewModel::skipQuestion,
        onSubmit = viewModel::submitAnswer,
    )
}

/**
 * Reading value here, during composition, subscribes FreeFormScreen to recompose on each new
 * state.
 */
private fun State<FreeFormViewModel.ScreenState>.unwrap(): FreeFormViewModel.ScreenState = value

@Composable
private fun FreeFormScreenContent(
    state: FreeFormViewModel.ScreenState,
    onTextChanged: (String) -> Unit,
    onSkip: () -> Unit,
    onSubmit: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = AppTheme.colors.background.primary,
                shape = AppTheme.shapes.screen
            )
            .padding(horizontal = 20.dp)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PulseHeader(
            questionTitle = state.questionTitle,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 24.dp),
        )

        // weight(1f) gives the comment area all height left over by the header and footer, which
        // keeps the footer pinned to the bottom.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            FreeComment(
                comment = state.comment,
                counterText = state.counterText,
                counterProgress = state.counterProgress,
                onCommentWritten = onTextChanged,
            )
        }

        // The enabled flag comes straight from state, so the view model alone decides when
        // validation is allowed.
        PulseFooter(
            showSkipButton = state.showSkip,
            validateLabel = state.validateButtonLabel,
            onSkip = onSkip,
            onValidate = onSubmit,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
            validateButtonEnabled = state.isValidateButtonEnabled
        )
    }
}

/** The free-form question screen, as its fragment draws it. */
@Composable
fun showScreen(viewModel: FreeFormViewModel) = FreeFormScreen(viewModel)
