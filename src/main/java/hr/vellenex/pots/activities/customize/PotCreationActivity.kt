/*
 * Runs a pot-creation flow driven by the states of PotCategoryViewModel. Category and program
 * states put a picker fragment into the container, and the selected-category and settings states
 * start other activities. Results from those fragments and activities are passed back through
 * setCategory, setProgram and setBeneficiary. The prefill from createIntent becomes the view
 * model's parameter. State collection and result listeners are set up before bindViewModel is
 * called.
 */
package hr.vellenex.pots.activities.customize

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import app.base.ui.BindingActivity
import app.pot2.PotCategoryPicker
import hr.vellenex.core.zalretor.VeldaRel
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.pot.PotCategory
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.pots.databinding.ActivityCelebrationBinding
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import app.base.ui.collectWithLifecycle
import app.navigation.DetailAction
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.resources2.StringResources.ResourceIds
import app.analytics.enableEdgeToEdge
import kotlin.LazyThreadSafetyMode

class PotCreationActivity : BindingActivity() {

    /**
     * The binding is created without synchronization, once, on first access.
     */
    override val binding: ActivityCelebrationBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityCelebrationBinding.inflate(layoutInflater)
    }

    private val viewModel: PotCategoryViewModel by viewModel {
        // The extra is read as a plain Parcelable, so the view model receives whatever
        // createIntent stored, or null when the extra is absent.
        val prefill = intent.getParcelableExtra<Parcelable>("prefill_pot_extra")
        parametersOf(prefill)
    }

    // Opens the detail screen of the created pot, then closes this screen.
    private val socialActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A missing extra, or one that is not a SocialActivity, gives a null id, and then
                // the detail screen is not opened.
                val potId = (result.data?.getParcelableExtra<Parcelable>("activity") as? SocialActivity)?.representedObjectId
                if (potId != null) {
                    startActivity(activityIntentFactory.intentFor(DetailAction.PotDetail(id = potId)))
                }
                // This runs on every OK result, even with no id; a cancelled result keeps this
                // screen open.
                finish()
            }
        }

    private val beneficiaryLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The cast uses as?, so a missing or wrongly typed result simply skips
                // setBeneficiary.
                val userMetadata = result.data?.getParcelableExtra<Parcelable>("user_beneficiary_result_key") as? UserSelectionMetadata
                if (userMetadata != null) {
                    viewModel.setBeneficiary(userMetadata)
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // A recreated activity is handed the view model's last state again: the screen that state
        // opened was shown already, and the fragment it showed comes back with the activity.
        val shownState = savedInstanceState?.let { viewModel.uiState.value }
        if (shownState != null) binding.fragmentContainer.visibility = View.VISIBLE
        // The filter compares by reference, so only the exact state object held at recreation is
        // skipped; a later state is handled even if it is equal. filterNotNull drops any null
        // value before the when.
        collectWithLifecycle(viewModel.uiState.filterNotNull().filter { it !== shownState }, Lifecycle.State.CREATED) { uiState ->
            when (uiState) {
                is PotCategoryViewModel.UiState.CategoriesLoaded -> {
                    showCategorySelection(uiState.categories)
                }

                is PotCategoryViewModel.UiState.CategorySelected -> {
                    val intent = CustomizePotActivity.createForPotCategory(
                        context = this,
                        potCategory = uiState.category,
                        beneficiary = uiState.beneficiary,
                        selectedTeamId = uiState.programId,
                    )
                    socialActivityLauncher.launch(intent)
                }

                is PotCategoryViewModel.UiState.ProgramsLoaded -> {
                    showPrograms(uiState.programs)
                }

                is PotCategoryViewModel.UiState.SettingsLoaded -> {
                    // The beneficiary picked on the launched screen comes back through
                    // beneficiaryLauncher.
                    val intent = activityIntentFactory.intentFor(uiState.settings)
                    beneficiaryLauncher.launch(intent)
                }
            }
        }
        // Listeners are registered before bindViewModel, so results from the fragments it leads to
        // are delivered. They are bound to this activity's lifecycle.
        supportFragmentManager.setFragmentResultListener(
            "program_selection_result_key",
            this
        ) { _, data: Bundle ->
            val program = data.getParcelable<ProgramEntity>("program_selection_result_key") ?: return@setFragmentResultListener
            viewModel.setProgram(program)
        }
        supportFragmentManager.setFragmentResultListener("category_result",
            this) { _: String, data: Bundle ->
            val category = data.getParcelable<PotCategory?>("category_result") ?: return@setFragmentResultListener
            viewModel.setCategory(category)
        }
        // This is called last, so the collector and both listeners above already exist when it
        // runs.
        viewModel.bindViewModel(this)
    }

    private fun showPrograms(programs: List<ProgramEntity>) {
        supportFragmentManager.commit {
            // replace leaves only one fragment in the container, so the program list takes the
            // place of the category picker.
            replace(
                ResourceIds.fragmentContainer,
                activityIntentFactory.createFragment(VeldaRel("program_selection_result_key", programs))
            )
        }
        // The container is made visible only once a fragment is placed in it, or on recreation in
        // onCreate.
        binding.fragmentContainer.visibility = View.VISIBLE
    }

    private fun showCategorySelection(categorySelection: PotCategoryPicker) {
        supportFragmentManager.commit {
            replace(ResourceIds.fragmentContainer, activityIntentFactory.createFragment(categorySelection))
        }
        binding.fragmentContainer.visibility = View.VISIBLE
    }

    companion object {
        /**
         * prefillPot may be null; the view model then gets a null parameter.
         */
        fun createIntent(context: Context, prefillPot: PrefillPot?): Intent {
            return Intent(context, PotCreationActivity::class.java)
                .putExtra("prefill_pot_extra", prefillPot)
        }
    }
}
