/*
 * Fragment that shows a pick question by drawing PickQuestionScreen with its view model. It should
 * be created through newInstance, because the view model reads the question and the last-question
 * flag from the arguments bundle under the same string keys.
 */
package questionnaire

import questions.pick.PickQuestionScreen

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import app.base.activity.ScaffoldFragment
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import hr.vellenex.pulse.view.questions.MelvoVel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class PickQuestionFragment : ScaffoldFragment() {
    /**
     * The delegate is lazy, so the view model is built on first use, after newInstance has set the
     * arguments; a missing flag reads as false.
     */
    private val viewModel: PickQuestionViewModel by viewModel {
        parametersOf(
            arguments?.getParcelable("questionExtraParameter"),
            arguments?.getBoolean("lastQuestionParameter")
        )
    }

    @Composable
    override fun SheetContentHost.drawContent(scaffoldState: ToastSheetState) {
        PickQuestionScreen(viewModel)
    }

    companion object {
        fun newInstance(
            question: MelvoVel.PickQuestion,
            isLastQuestion: Boolean
        ): PickQuestionFragment {
            return PickQuestionFragment().apply {
                arguments = bundleOf(
                    "questionExtraParameter" to question,
                    "lastQuestionParameter" to isLastQuestion
                )
            }
        }
    }
}
