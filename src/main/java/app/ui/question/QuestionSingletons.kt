package app.ui.question

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.resources2.R
import app.text.text
import designsystem.compose.utils.LoremIpsum
import designsystem.theme.AppTheme

/**
 * Each lambda is built once when the object initializes, so every read returns the same instance.
 */
private object QuestionSingletons {
    val titleLambda: @Composable () -> Unit = {
        text(
            text = stringResource(R.string.question2_generic_text3),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.body.medium.regular,
            textAlign = TextAlign.Center,
        )
    }
    val labelLambda: @Composable () -> Unit = {
        PulseHeader("Question 1", Modifier.fillMaxWidth(), "Choisissez une réponse")
    }
    /**
     * Differs from the next field only in empty versus one-sentence comment text; both stay
     * unanswered.
     */
    val emptyFieldLambda: @Composable () -> Unit = {
        CommentAnswer(answered = false, commentText = "", modifier = Modifier.fillMaxWidth(), textChanged = {})
    }
    val choiceFieldLambda: @Composable () -> Unit = {
        CommentAnswer(answered = false, commentText = LoremIpsum.sentences(1), modifier = Modifier.fillMaxWidth(), textChanged = {})
    }
    /**
     * Both click callbacks are no-ops, so the enabled buttons do nothing.
     */
    val continueButtonLambda: @Composable () -> Unit = {
        PulseFooter(
            enabled = true,
            primaryButtonLabel = "Continue",
            onClickLeft = {},
            onClickRight = {},
            modifier = Modifier.fillMaxWidth(),
        )
    }
    val emptyInputLambda: @Composable () -> Unit = {
        FreeComment(
            feedback = "",
            feedbackHint = "",
            decimal = 0f,
            onValueChange = { },
        )
    }
    /**
     * onValueChange is empty, so the shown values never change.
     */
    val numberInputLambda: @Composable () -> Unit = {
         FreeComment(
            feedback = LoremIpsum.sentences(3),
            feedbackHint = "42",
            decimal = .5f,
            onValueChange = { },
        )
    }
}
