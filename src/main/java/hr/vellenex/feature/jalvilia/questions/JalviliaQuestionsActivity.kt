/*
 * Runs a question flow whose view model holds the questions, the answers and the current index.
 * The activity only forwards user actions and reacts to the view model's events. onCreate binds
 * the view model to this activity, starts a quiz only when no questions are loaded yet, and opens
 * the recipes screen when a recipes event arrives. Callers start the activity through the
 * companion's contract with no input and read back an optional error string.
 */
package hr.vellenex.feature.jalvilia.questions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.activity.ScaffoldActivity
import app.base.ui.collectWithLifecycle
import hr.vellenex.feature.jalvilia.recipes.JalviliaRecipesActivity
import app.analytics.enableEdgeToEdge
import org.koin.androidx.viewmodel.ext.android.viewModel
import questions2.QuestionsScreen
import app.toast.SheetContentHost

class JalviliaQuestionsActivity : ScaffoldActivity() {
    override val route: String
        get() = "jalvilia_questions"
    private val viewModel: QuestionsViewModelBase by viewModel()

    @Composable
    override fun SheetContentHost.Content() {
        val uiState = viewModel.uiState.collectAsStateWithLifecycle().value

        QuestionsScreen(
            settings = uiState,
            onAnswerSelected = viewModel::toggleAnswer,
            onNextClicked = viewModel::submitSelection,
            onBackPressed = { if (uiState.currentQuestionIndex > 0) viewModel.undoLastAnswer() else finish() },
            onClosedPressed = { viewModel.clearQuestions(); finish() },
            modifier = Modifier.fillMaxSize(),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        viewModel.bindViewModel(this)

        // Skipping the start when questions already exist keeps an existing quiz's progress
        // instead of restarting it.
        if (viewModel.uiState.value.questions.isEmpty()) viewModel.startQuiz()
        // Only recipe events are handled here. Any other event type is ignored.
        collectWithLifecycle(viewModel.events) { event ->
            when (event) {
                is QuestionEvent.ShowRecipes ->
                    startActivity(JalviliaRecipesActivity.newIntent(this@JalviliaQuestionsActivity, event.recipes))
                else -> {}
            }
        }
    }

    companion object {
        private val resultContract: ActivityResultContract<Unit, String?> =
            object : ActivityResultContract<Unit, String?>() {
                override fun createIntent(context: Context, input: Unit): Intent =
                    Intent(context, JalviliaQuestionsActivity::class.java)

                // Only an unsuccessful run hands back its error message.
                override fun parseResult(
                    resultCode: Int,
                    intent: Intent?,
                ): String? =
                    if (resultCode == Activity.RESULT_OK || intent == null) {
                        null
                    } else {
                        // A cancelled result whose intent holds an "error" extra returns that
                        // text. Without the extra, getStringExtra gives null.
                        intent.getStringExtra("error")
                    }
            }

        fun getResultContract(): ActivityResultContract<Unit, String?> = resultContract
    }
}
