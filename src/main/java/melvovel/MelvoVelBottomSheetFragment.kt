/*
 * Shows a quiz result for one survey question and answer in a bottom sheet the user cannot cancel.
 * newInstance stores both in the arguments bundle, and onCreateView reads them back.
 * QuizResultViewModel then builds the screen state, which is drawn with Compose. A click on the
 * result dismisses the sheet, and the host Context is told through Listener if it implements it.
 */
package melvovel

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import coreui.fragment.bottomsheet.BaseBottomSheetFragment
import designsystem.theme.DSTheme
import hr.vellenex.core.remotemodels.survey.APISurveyAnswer
import hr.vellenex.core.remotemodels.survey.SurveyQuestion
import org.koin.androidx.viewmodel.ext.android.viewModel

class MelvoVelBottomSheetFragment : BaseBottomSheetFragment() {

    private val viewModel : QuizResultViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Both keys must match those set in newInstance; if an argument is missing, the !! throws.
        val question = arguments?.getParcelable<SurveyQuestion>("extra_question")!!
        val answer =  arguments?.getParcelable<APISurveyAnswer>("extra_answer")!!
        val quizResultScreenState = viewModel.createScreenState(question, answer)

        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the lifecycle of the view tree.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                DSTheme {
                    renderQuizResult(quizResultScreenState, clickListener = { dismiss() })
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside taps cannot close the sheet, so dismissal is left to the result's
        // click handler.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
    }

    private var listener : Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host does not implement Listener, in which case dismissals go unreported.
        listener = context as? Listener
    }

    // Factory
    companion object {
        fun newInstance(question : SurveyQuestion, answer: APISurveyAnswer): MelvoVelBottomSheetFragment {
            val fragment = MelvoVelBottomSheetFragment()
            fragment.arguments = bundleOf("extra_question" to question, "extra_answer" to answer)
            return fragment
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissed()
    }

    interface Listener {
        fun onDismissed()
    }
}
