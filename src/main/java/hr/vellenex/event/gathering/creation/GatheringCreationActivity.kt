/*
 * Runs the creation and editing of a gathering on one screen, showing whichever fragment the view
 * model's state calls for in the fragment_screen container. Child screens send their picks back as
 * fragment results, which are passed to the view model's select methods. The form fragment reports
 * submissions through ActivityCoverListener, and these become create or update calls. One file
 * picker controller serves all form fragments, and each new form fragment becomes its listener.
 * Back presses go to the view model instead of closing the screen.
 */
package hr.vellenex.event.gathering.creation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.gathering.GatheringCreatedFragment
import activity.creation.ActivityCoverListener
import activity.creation.GatheringFormFragment
import hr.vellenex.core.remotemodels.activities.GatheringCategory
import hr.vellenex.core.remotemodels.activities.GatheringCategorySettings
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.activities.SocialActivityData
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.event.R
import hr.vellenex.event.databinding.ActivityCreateEventBinding
import hr.vellenex.event.gathering.creation.GatheringFormViewModel.FormState
import app.analytics.enableEdgeToEdge
import app.base.ui.collectWithLifecycle
import java.io.File
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.common.FilePickerController
import app.common.MimeType
import app.base.ui.BindingActivity

class GatheringCreationActivity : BindingActivity(), ActivityCoverListener {

    override val binding: ActivityCreateEventBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityCreateEventBinding.inflate(layoutInflater)
    }

    // Either an existing activity to edit or prefill data for a new one; a wrong type is passed as null
    private val viewModel: GatheringFormViewModel by viewModel {
        // Runs lazily on first use of viewModel, which is the state collection in onCreate, so the
        // intent is already set.
        val intent = intent!!
        parametersOf(
            intent.getParcelableExtra<Parcelable>("extra_existing_activity") as? SocialActivity,
            intent.getParcelableExtra<Parcelable>("extra_prefill_activity") as? PrefillGathering,
        )
    }
    /**
     * One controller serves the whole activity. Only its listener changes, each time a form
     * fragment is built.
     */
    private val filePickerController = FilePickerController(this, null)

    companion object {
        // A null prefill is stored as a null extra, so the view model gets null for it.
        fun prefillIntent(context: Context, prefill: PrefillGathering?): Intent =
            Intent(context, GatheringCreationActivity::class.java).putExtra("extra_prefill_activity", prefill)

        fun editIntent(context: Context, existingSocialActivity: SocialActivity): Intent =
            Intent(context, GatheringCreationActivity::class.java).putExtra("extra_existing_activity", existingSocialActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // This callback replaces the default finish on back, so leaving the screen depends on the
        // view model's onCancel handling.
        onBackPressedDispatcher.addCallback(this) {
            viewModel.onCancel()
        }
        // Collecting from CREATED means state changes are applied even while the screen is not
        // visible.
        collectWithLifecycle(viewModel.state, Lifecycle.State.CREATED) {
            val fragment: Fragment? = when (it) {
                is FormState.ActivityCreated -> GatheringCreatedFragment.newInstance(it.socialActivity)
                is FormState.SelectProgram -> activityIntentFactory.createFragment(it.veldaRel)
                is FormState.SelectInvitation -> activityIntentFactory.createFragment(it.settings)
                is FormState.SelectCategory -> activityIntentFactory.createFragment(it.categorySelection)
                is FormState.Form -> createFormFragment(it.gatheringCategory, it.socialActivityData)
                is FormState.FormEdit -> createEditFragment(it.editingSocialActivity)
                // A null state keeps whatever fragment is already shown.
                null -> null
            }
            // Every state that maps to a fragment builds a new instance, even when the same state
            // is sent twice.
            fragment?.let { replaceFragment(it) }
        }
        collectWithLifecycle(viewModel.submitting) {
            // True shows the progress bar and false hides it.
            if (it) binding.progressBar.show() else if (it.not()) binding.progressBar.hide()
        }
        viewModel.bindViewModel(this)
        // Each result is read with the same key used to register it. A missing or wrong-type
        // parcel yields null and is ignored.
        supportFragmentManager.setFragmentResultListener(
            "invitation_result_key",
            this
        ) { _, bundle ->
            bundle.getParcelable<UserSelectionMetadata>("invitation_result_key")?.let {
                viewModel.selectInvitation(it)
            }
        }
        supportFragmentManager.setFragmentResultListener(
            "program_selection_result_key",
            this
        ) { _, bundle ->
            bundle.getParcelable<ProgramEntity>("program_selection_result_key")?.let {
                viewModel.selectProgram(it)
            }
        }
        supportFragmentManager.setFragmentResultListener(
            "category_result",
            this
        ) { _, bundle ->
            bundle.getParcelable<GatheringCategory>("category_result")?.let {
                viewModel.selectCategory(it)
            }
        }
    }

    private fun replaceFragment(fragment: Fragment) {
        // State loss is allowed because collection at CREATED can swap fragments after state is
        // saved. No back stack entry is added, so back still reaches the view model callback.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_screen, fragment).commitAllowingStateLoss()
    }

    private fun createFormFragment(
        category: GatheringCategorySettings,
        socialActivityData: SocialActivityData?,
    ): GatheringFormFragment =
        GatheringFormFragment.newInstance(category, socialActivityData).also {
            // The newest form fragment takes over picker results, and any earlier form fragment
            // stops getting them.
            filePickerController.setListener(it)
        }

    private fun createEditFragment(existingSocialActivity: SocialActivity): GatheringFormFragment =
        GatheringFormFragment.newInstanceForEdit(existingSocialActivity).also {
            filePickerController.setListener(it)
        }

    /**
     * True opens a picker limited to images, and false starts a camera capture.
     */
    override fun setPickerVisible(pick: Boolean) {
        if (pick) {
            filePickerController.pickFile(fileTypes = arrayOf(MimeType.IMAGE))
        } else {
            filePickerController.takePicture()
        }
    }

    override fun onEditionSubmitted(
        activity: SocialActivityData,
        coverFile: File?
    ) {
        // Edits go to updateActivity and new gatherings go to createActivity below. The possibly
        // null cover file is passed on unchanged.
        viewModel.updateActivity(activity, coverFile)
    }

    override fun onCreationSubmitted(
        socialActivityData: SocialActivityData,
        coverFile: File?
    ) {
        viewModel.createActivity(socialActivityData, coverFile)
    }
}
