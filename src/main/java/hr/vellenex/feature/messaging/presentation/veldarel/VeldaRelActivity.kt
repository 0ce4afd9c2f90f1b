/*
 * Lets the user pick a program and passes it on to a follow-up activity supplied by the caller.
 * createIntent packs that follow-up intent, a flag choosing which programs to load, and whether
 * this screen stays on the back stack. onCreate collects the programs from the view model and then
 * either forwards a lone program at once or shows ProgramSelectionFragment. The fragment's pick
 * comes back as a fragment result, and returnSelection adds it to the follow-up intent and starts
 * that intent.
 */
package hr.vellenex.feature.messaging.presentation.veldarel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.base.ui.BindingActivity as BaseActivity
import extensions.collectFlow
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.feature.messaging.databinding.MessagingActivityVeldaRelBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import programlist.ProgramSelectionFragment
import ui.ActivitySetup
import viewmodel.ProgramSelectionViewModel

class VeldaRelActivity : BaseActivity() {

    private val viewModel: ProgramSelectionViewModel by viewModel()
    /**
     * Null if the extra is missing or not an Intent; in that case a selection starts nothing.
     */
    private val nextIntent: Intent? by lazy { intent.getParcelableExtra<Parcelable>(NEXT_INTENT_EXTRA) as? Intent }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivitySetup.setUp(this)
        val targetMessagingCompanies = intent.getBooleanExtra(TARGET_MESSAGING_COMPANIES_INTENT_EXTRA, false)
        collectFlow(viewModel.getPrograms(targetMessagingCompanies)) { list ->
            showProgramList(list)
        }

        // ProgramSelectionFragment gets this same key in newInstance, so its result bundle arrives
        // here; a missing program is ignored.
        supportFragmentManager.setFragmentResultListener(PROGRAM_SELECTION_RESULT_KEY, this) { _, bundle ->
            val selectedProgram: ProgramEntity? = bundle.getParcelable(PROGRAM_SELECTION_RESULT_KEY)
            selectedProgram?.let {
                returnSelection(it)
            }
        }
    }

    private fun showProgramList(list: List<ProgramEntity>) {
        // With exactly one program the list is skipped and this screen closes; an empty list still
        // shows the fragment.
        if (list.size == 1) {
            // no more then 1 program, so just return selection.
            returnSelection(list.first())
            finish()
        } else {
            supportFragmentManager.beginTransaction()
                .replace(binding.veldaRelContainer.id, ProgramSelectionFragment.newInstance(PROGRAM_SELECTION_RESULT_KEY, list))
                .commit()
        }
    }

    private fun returnSelection(selectedProgram: ProgramEntity) {
        nextIntent?.apply {
            setExtrasClassLoader(classLoader)
            putExtra(SELECTED_PROGRAM_EXTRA, selectedProgram)
            startActivity(this)
            // The default is true, so the screen stays open and Back returns to it unless the
            // caller passed false.
            if (intent.getBooleanExtra(KEEP_IN_BACK_STACK_INTENT_EXTRA, true).not()) {
                finish()
            }
        }
    }

    override val binding: MessagingActivityVeldaRelBinding by lazy(LazyThreadSafetyMode.NONE) {
        MessagingActivityVeldaRelBinding.inflate(layoutInflater)
    }

    companion object {

        private const val NEXT_INTENT_EXTRA = "NEXT_INTENT_EXTRA"

        private const val TARGET_MESSAGING_COMPANIES_INTENT_EXTRA = "TARGET_MESSAGING_COMPANIES_INTENT_EXTRA"

        const val SELECTED_PROGRAM_EXTRA = "SELECTED_PROGRAM_EXTRA"

        private const val KEEP_IN_BACK_STACK_INTENT_EXTRA = "KEEP_IN_BACK_STACK_INTENT_EXTRA"

        private const val PROGRAM_SELECTION_RESULT_KEY = "program_selection_result_key"

        fun createIntent(context: Context, nextIntent: Intent, targetMessagingCompanies: Boolean = false, keepInBackStack: Boolean = true): Intent =
            Intent(context, VeldaRelActivity::class.java).putExtra(NEXT_INTENT_EXTRA, nextIntent)
                .putExtra(TARGET_MESSAGING_COMPANIES_INTENT_EXTRA, targetMessagingCompanies)
                .putExtra(KEEP_IN_BACK_STACK_INTENT_EXTRA, keepInBackStack)
    }
}
