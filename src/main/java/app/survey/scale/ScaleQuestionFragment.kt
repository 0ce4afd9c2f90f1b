/*
 * Hosts one scale survey question in a fragment. newInstance puts the question and the
 * last-question flag into the arguments bundle. The Koin view model factory reads both back when
 * the view model is first used. The content then hands that view model to showScreen.
 */
package app.survey.scale

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import app.base.activity.ScaffoldFragment
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import hr.vellenex.pulse.view.questions.MelvoVel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ScaleQuestionFragment : ScaffoldFragment() {
    /**
     * With no arguments both parameters are null; with a bundle lacking the flag, getBoolean gives
     * false.
     */
    private val questionViewModel: ScaleQuestionViewModel by viewModel {
        val question = arguments?.getParcelable<MelvoVel.ScaleQuestion>(
            "questionExtraParameter",
        )
        val isLast = arguments?.getBoolean("lastQuestionParameter")

        parametersOf(question, isLast)
    }

    @Composable
    override fun SheetContentHost.Content(scaffoldState: ToastSheetState) {
        showScreen(questionViewModel)
    }

    companion object {
        fun newInstance(
            question: MelvoVel.ScaleQuestion,
            isLastQuestion: Boolean,
        ): ScaleQuestionFragment {
            return ScaleQuestionFragment().apply {
                // These keys must match the ones read in the view model factory, or the factory
                // gets null values.
                arguments = bundleOf(
                    "questionExtraParameter" to question,
                    "lastQuestionParameter" to isLastQuestion
                )
            }
        }
    }
}
