/*
 * Holds composable lambdas that draw question-screen pieces from fixed sample content: a centred
 * title, a header, comment fields, a footer and free-comment inputs. Each lambda is built once on
 * the object. Every callback passed in is empty, so nothing typed or tapped changes any state kept
 * here.
 */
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

internal object QuestionSingletons {
    val titleLambda: @Composable () -> Unit = {
        text(
            text = stringResource(R.string.question2_generic_text3),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.body.medium.regular,
            textAlign = TextAlign.Center,
        )
    }
    /**
     * The header strings are written inline, while titleLambda reads its text from resources.
     */
    val labelLambda: @Composable () -> Unit = {
        PulseHeader("Question 1", Modifier.fillMaxWidth(), "Choisissez une réponse")
    }
    val emptyFieldLambda: @Composable () -> Unit = {
        CommentAnswer(readOnly = false, comment = "", modifier = Modifier.fillMaxWidth(), onCommentWritten = {})
    }
    /**
     * Same field as emptyFieldLambda, but filled with one generated sentence.
     */
    val choiceFieldLambda: @Composable () -> Unit = {
        CommentAnswer(readOnly = false, comment = LoremIpsum.sentences(1), modifier = Modifier.fillMaxWidth(), onCommentWritten = {})
    }
    /**
     * showSkipButton is true, so both onSkip and onValidate are supplied, and neither does
     * anything.
     */
    val continueButtonLambda: @Composable () -> Unit = {
        PulseFooter(
            showSkipButton = true,
            validateLabel = "Continue",
            onSkip = {},
            onValidate = {},
            modifier = Modifier.fillMaxWidth(),
        )
    }
    val emptyInputLambda: @Composable () -> Unit = {
        FreeComment(
            comment = "",
            counterText = "",
            counterProgress = 0f,
            onCommentWritten = { },
        )
    }
    /**
     * Three generated sentences with counterText "42" and progress .5f, against the empty text and
     * 0f of emptyInputLambda.
     */
    val numberInputLambda: @Composable () -> Unit = {
         FreeComment(
            comment = LoremIpsum.sentences(3),
            counterText = "42",
            counterProgress = .5f,
            onCommentWritten = { },
        )
    }
}
