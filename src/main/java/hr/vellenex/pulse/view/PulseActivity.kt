/*
 * Runs a survey screen driven by PulseViewModel, opened for either a campaign id or a survey id,
 * which reach the view model as Koin parameters. Three flows are collected. screenState swaps the
 * current question's fragment into contentFrame, shows the end-of-survey fragment or opens an
 * answer bottom sheet. uiState builds a message dialog whose buttons call back into the view
 * model. effects opens the information bottom sheet. The header images, the Back key, Up and the
 * bottom sheet's dismissal all forward to the view model, so it decides navigation and whether the
 * screen closes.
 */
package hr.vellenex.pulse.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.transition.TransitionManager
import answers.AnswerAudienceFragment
import app.base.ui.BindingActivity
import ui.dialog.MessageDialogBuilder
import app.analytics.enableEdgeToEdge
import app.analytics.rootView
import app.analytics.setDebouncedClick
import app.analytics.setLightStatusBarIcons
import app.analytics.setTransitionAnimations
import app.pulse.PulseFreeFormQuestionFragment
import hr.vellenex.pulse.R
import hr.vellenex.pulse.databinding.ActivityPulseBinding
import hr.vellenex.pulse.view.PulseViewModel.PulseEffect
import hr.vellenex.pulse.view.PulseViewModel.PulseSurveyState
import hr.vellenex.pulse.view.questions.MelvoVel
import kotlinx.coroutines.flow.buffer
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import questionnaire.PickQuestionFragment
import melvovel.MelvoVelBottomSheetFragment
import app.survey.scale.ScaleQuestionFragment
import app.ui.BaseFragment

/**
 * Each factory sets only one of these two extras, so the other reads as null in the view model
 * parameters.
 */
private const val USER_CAMPAIGN_ID_PARAM = "userCampaignIdParam"
private const val USER_SURVEY_ID_PARAM = "userSurveyIdParam"
/**
 * Fragment manager tags for the two kinds of bottom sheet the screen can open.
 */
private const val OPEN_QUIZ_TAG = "quizTag"
private const val PULSE_INFORMATION_TAG = "informationTag"

class PulseActivity : BindingActivity(), MelvoVelBottomSheetFragment.Listener {
    override val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityPulseBinding.inflate(layoutInflater) }
    /**
     * Both extras are passed in the same order every time, and one of them is null.
     */
    private val viewModel: PulseViewModel by viewModel {
        parametersOf(
            intent.getStringExtra(USER_CAMPAIGN_ID_PARAM),
            intent.getStringExtra(USER_SURVEY_ID_PARAM))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setLightStatusBarIcons(true)

        // This handler lasts only until the end of the survey, when it is replaced by one that
        // calls finish.
        binding.thirdImage.setDebouncedClick {
            viewModel.onSecondaryClicked()
        }

        binding.firstImage.setDebouncedClick {
            viewModel.onBackPressed()
        }

        binding.secondImage.setDebouncedClick {
            viewModel.onInformationClicked()
        }

        // The progress bar is visible only in the Dismissed state and is hidden again on every
        // other emission.
        viewModel.screenState.collectOnLifecycle { state ->
            binding.progressBar.isVisible = state is PulseSurveyState.Dismissed

            // There is no else branch, so any other state changes only the progress bar.
            when {
                state is PulseSurveyState.Survey -> {
                    supportActionBar?.setDisplayHomeAsUpEnabled(state.isBackButtonVisible)
                    binding.contentLayout.isVisible = true
                    binding.secondImage.isVisible = state.displayInformationIcon
                    // Progress is a fraction of the divider's width, for example 0.5 on a 600 px
                    // divider fills 300 px.
                    updateProgressBar(state.progress)
                    // Each question subtype gets its own fragment, and every one is told whether
                    // it is the last question.
                    state.currentQuestion.let { question ->
                        val fragment = when (question) {
                            is MelvoVel.FreeFormQuestion -> {
                                PulseFreeFormQuestionFragment.newInstance(
                                    question = question,
                                    isLastQuestion = state.isLastQuestion
                                )
                            }

                            is MelvoVel.PickQuestion -> {
                                PickQuestionFragment.newInstance(
                                    question = question,
                                    isLastQuestion = state.isLastQuestion
                                )
                            }

                            is MelvoVel.ScaleQuestion -> {
                                ScaleQuestionFragment.newInstance(
                                    question = question,
                                    isLastQuestion = state.isLastQuestion
                                )
                            }
                        }
                        // isNext is passed on to the transition animations, so moving forward and
                        // moving back can animate differently.
                        showFragment(fragment, state.isNext)
                    }
                }

                state is PulseSurveyState.EndOfSurvey -> {
                    binding.contentLayout.isVisible = false
                    binding.titleText.isVisible = true
                    binding.secondImage.isVisible = state.displayInformationIcon
                    // From now on the third image closes the screen instead of calling
                    // onSecondaryClicked.
                    binding.thirdImage.setDebouncedClick { finish() }
                    // The end fragment always uses the forward transition.
                    showFragment(
                        AnswerAudienceFragment.newInstance(
                            state.campaignId,
                            state.adminMessage,
                            state.showAudience,
                            state.isAnonymous
                        ), true
                    )
                }

                state is PulseSurveyState.DisplaySurveyAnswer -> {
                    // A new sheet is shown for each emission of this state, and its dismissal
                    // reaches onDismissed through the Listener.
                    MelvoVelBottomSheetFragment.newInstance(
                        state.question,
                        state.answer
                    ).show(supportFragmentManager, OPEN_QUIZ_TAG)
                }
            }
        }

        // Each emission builds and shows a new dialog, and its resource ids are resolved here.
        viewModel.uiState.collectOnLifecycle { state ->
            MessageDialogBuilder(this)
                .setTitle(getString(state.title))
                .setDescription(getString(state.description))
                .setEmoji(state.emoji)
                .setDismissButton(getString(state.dismissCTA)) {
                    // When dismissIsLeave is true the button acts as leave and does not dismiss
                    // the dialog itself; otherwise it dismisses the dialog and asks for the
                    // information sheet.
                    if (state.dismissIsLeave) viewModel.onPrimaryClicked() else {
                        it.dismiss()
                        viewModel.onInformationClicked()
                    }
                }
                .setLeaveButton(state.leaveCTA?.let { getString(it) }) {
                    it.dismiss()
                    viewModel.onPrimaryClicked()
                }.show()
        }

        // buffer queues effects emitted while the collector is still busy with an earlier one.
        viewModel.effects.buffer().collectOnLifecycle { effect ->
            when (effect) {
                is PulseEffect.ShowPulseInformation -> {
                    PulseInformationBottomSheetFragment.newInstance(
                        effect.pulseInformationExtra
                    ).show(supportFragmentManager, PULSE_INFORMATION_TAG)
                }
            }
        }
        observeViewModel(viewModel, this)

        // Edge-to-edge drawing puts content under the status bar, so the root is padded by its
        // height. The insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
            val statusBarsInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            binding.root.updatePadding(
                top = statusBarsInsets.top,
            )
            insets
        }
    }

    /**
     * This is the bottom sheet's Listener callback. It calls viewModel.onDismissed, not
     * viewModel.onInformationClicked.
     */
    override fun onDismissed() {
        viewModel.onDismissed()
    }

    /**
     * Back is handled by the view model, as Up is: the default handling, which finishes the
     * activity, does not run.
     */
    override fun onBackPressed() {
        viewModel.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                viewModel.onBackPressed()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    // Stretches the filled part of the bar to the given fraction of the full width
    private fun updateProgressBar(progress: Float) {
        // measuredWidth is 0 before the first layout pass, so the fill width is 0 at that point,
        // for example 0.25 × 800 = 200 once measured.
        val progressWidth = progress * binding.dividerView.measuredWidth
        // The transition must start before the width changes so the change animates.
        TransitionManager.beginDelayedTransition(binding.root)
        val layoutParams = binding.overlayView.layoutParams
        layoutParams.width = progressWidth.toInt()
        // Assigning layoutParams back triggers the relayout that applies the new width.
        binding.overlayView.layoutParams = layoutParams
    }

    /**
     * replace keeps a single fragment in contentFrame, and no back stack entry is added, so Back
     * never pops one.
     */
    private fun showFragment(
        fragment: BaseFragment,
        isNext: Boolean
    ) {
        supportFragmentManager
            .beginTransaction()
            .setTransitionAnimations(isNext)
            .replace(R.id.contentFrame, fragment)
            .commit()
    }

    companion object {
        /**
         * Sets only the campaign id, which leaves the survey id extra unset.
         */
        fun createCampaignIntent(context: Context, campaignId: String): Intent {
            return Intent(context, PulseActivity::class.java).also {
                it.putExtra(USER_CAMPAIGN_ID_PARAM, campaignId)
            }
        }
        /**
         * Sets only the survey id, which leaves the campaign id extra unset.
         */
        fun createSurveyIntent(context: Context, surveyId: String): Intent {
            return Intent(context, PulseActivity::class.java).also {
                it.putExtra(USER_SURVEY_ID_PARAM, surveyId)
            }
        }
    }
}
