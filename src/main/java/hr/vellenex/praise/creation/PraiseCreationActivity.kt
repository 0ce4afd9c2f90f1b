/*
 * Hosts the praise creation flow, or an update when a praise id is passed in the intent. The view
 * model drives every step: each event it emits either swaps the fragment in the container, opens
 * another screen, or finishes with a result. Child fragments report picks through fragment result
 * listeners keyed by strings, which forward each pick back to the view model, and back presses
 * also go to the view model.
 */
package hr.vellenex.praise.creation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import app.analytics.enableEdgeToEdge
import app.analytics.setTransitionAnimations
import base.BaseViewBindingActivity
import app.navigation.CelebrationTarget
import app.praise.form.PraiseFormFragment
import hr.vellenex.client.R
import app.profile.observeEvent
import hr.vellenex.core.zalretor.VeldaRel
import hr.vellenex.core.remotemodels.activities.PraiseCategory
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.praise.creation.PraiseCreationViewModel.UiEvent
import hr.vellenex.praise.databinding.ActivityCreatePraiseBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import praise.SmileyPraiseCategory

class PraiseCreationActivity: BaseViewBindingActivity<ActivityCreatePraiseBinding>() {

    companion object {

        /**
         * The extra is put even when praiseIdToUpdate is null, so the view model then receives
         * null.
         */
        fun createIntent(
            context: Context,
            praiseIdToUpdate: String? = null
        ): Intent = Intent(context, PraiseCreationActivity::class.java).putExtra(
            "praise_to_update_extra",
            praiseIdToUpdate
        )
    }

    /**
     * Reads the same extra key that createIntent writes and hands it to the view model's
     * constructor through Koin.
     */
    private val viewModel by viewModel<PraiseCreationViewModel> {
        parametersOf(intent?.getStringExtra("praise_to_update_extra"))
    }

    override val binding: ActivityCreatePraiseBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityCreatePraiseBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Routing back presses to the view model means system back does not finish the activity by
        // itself; the view model decides the next step.
        onBackPressedDispatcher.addCallback(this) {
            viewModel.onBackPressed()
        }
        viewModel.uiState.observeEvent(this) {
            // GoToPraise yields null so no fragment is shown; every other unlisted event also
            // yields null.
            val newDestination = when (it) {
                is UiEvent.SelectCelebratedMates -> createFirstStepFragment()
                is UiEvent.CloseEvent -> createSecondStepFragment()
                is UiEvent.Form -> createFormFragment(it)
                is UiEvent.SelectCategory -> createCategoryFragment(it.categorySelection)
                is UiEvent.SelectProgram -> createProgramFragment(it.programs)
                is UiEvent.GoToPraise -> {
                    finishWithResult(it.socialActivity)
                    null
                }

                else -> null
            }
            if (newDestination != null) {
                // isNext picks the transition animations.
                replaceFragment(newDestination, fragmentTransition = it.isNext)
            } else if (it is UiEvent.GoToCongrats) {
                openNavigationDestination(it.action)
            }
        }
        viewModel.bindViewModel(this)
        // Set the listener for the "user_selection" request
        supportFragmentManager.setFragmentResultListener(
            "user_selection_result_key",
            this
        ) { _, result ->
            val userSelection =
                result.getParcelable<UserSelectionMetadata>("user_selection_result_key")
            // A missing parcel is ignored, leaving the view model unchanged.
            userSelection?.let { viewModel.confirmUserSelection(userSelection) }
        }

        // The key must match the one given to VeldaRel in createProgramFragment, or
        // selections never arrive.
        supportFragmentManager.setFragmentResultListener(
            "program_selection_result_key",
            this
        ) { _, data ->
            val programEntity =
                data.getParcelable<ProgramEntity>("program_selection_result_key")
            // A missing parcel is ignored here too.
            programEntity?.let {
                viewModel.selectProgram(it)
            }
        }

        // The same string is used as both the request key and the bundle key.
        supportFragmentManager.setFragmentResultListener(
            "category_result",
            this
        ) { _, data ->
            data.getParcelable<PraiseCategory>("category_result")?.let {
                viewModel.selectCategory(it)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = false
        when (item.itemId) {
            android.R.id.home -> {
                // Goes through the dispatcher so the up button ends in the same view model
                // callback as system back.
                onBackPressedDispatcher.onBackPressed()
                handled = true
            }
        }
        // Items other than home fall through to the superclass.
        return handled || super.onOptionsItemSelected(item)
    }

    /**
     * The transaction is not added to the back stack, so the fragment manager does not pop steps
     * on back; the view model handles going back.
     */
    private fun replaceFragment(fragment: Fragment, fragmentTransition: Boolean) {
        supportFragmentManager
            .beginTransaction()
            .apply {
                setTransitionAnimations(fragmentTransition)
                replace(R.id.fragment_container, fragment)
            }
            .commit()
    }

    /**
     * The fragment is built from the navigation object the view model creates.
     */
    private fun createFirstStepFragment(): Fragment {
        return activityIntentFactory.createFragment(
            viewModel.buildUserSelectionNavigation()
        )
    }

    private fun createSecondStepFragment(): Fragment {
        return activityIntentFactory.createFragment(viewModel.buildResultNavigation())
    }

    private fun createFormFragment(data: UiEvent.Form): PraiseFormFragment {
        return PraiseFormFragment.newInstance(
            praiseFormSettings = data.formSettings
        )
    }

    private fun createCategoryFragment(selectCategory: SmileyPraiseCategory): Fragment {
        return activityIntentFactory.createFragment(
            selectCategory
        )
    }

    private fun createProgramFragment(programs: List<ProgramEntity>): Fragment {
        // The program list travels inside the object that the fragment is built from.
        return activityIntentFactory.createFragment(
            VeldaRel("program_selection_result_key", programs)
        )
    }

    private fun openNavigationDestination(destination: CelebrationTarget.CelebrateActivity) {
        // Finishing after the launch removes this activity, so back from the new screen does not
        // come back to it.
        startActivity(activityIntentFactory.intentFor(destination))
        finish()
    }

    private fun finishWithResult(socialActivity: SocialActivity) {
        // The caller reads the updated activity from the "praise_update_result" extra when the
        // result is RESULT_OK.
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra("praise_update_result", socialActivity)
        )

        finish()
    }

}
