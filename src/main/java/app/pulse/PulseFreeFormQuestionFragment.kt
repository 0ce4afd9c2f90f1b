/*
 * Shows one free-form pulse question: newInstance stores the question and the last-question flag
 * in the fragment arguments, the view model is created lazily from those arguments, and the
 * scaffold content renders that view model.
 */
package app.pulse

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import app.base.activity.ScaffoldFragment
import hr.vellenex.pulse.view.questions.MelvoVel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.toast.SheetContentHost
import app.toast.ToastSheetState

class PulseFreeFormQuestionFragment : ScaffoldFragment() {

    companion object {
        fun newInstance(
            question: MelvoVel.FreeFormQuestion,
            isLastQuestion: Boolean
        ): PulseFreeFormQuestionFragment =
            PulseFreeFormQuestionFragment().apply {
                // These keys must match the ones read when the view model is built, and arguments
                // survive fragment recreation where constructor values would not.
                arguments = bundleOf(
                    "questionExtraParameter" to question,
                    "lastQuestionParameter" to isLastQuestion
                )
            }
    }

    private val viewModel by
        viewModel<FreeFormViewModel> {
            // Both values are passed positionally to FreeFormViewModel, and if arguments are
            // missing both are null.
            parametersOf(
                arguments?.getParcelable<MelvoVel.FreeFormQuestion>("questionExtraParameter"),
                arguments?.getBoolean("lastQuestionParameter")
            )
        }

    @Composable
    override fun SheetContentHost.drawContent(scaffoldState: ToastSheetState) =
        showScreen(viewModel)
}
