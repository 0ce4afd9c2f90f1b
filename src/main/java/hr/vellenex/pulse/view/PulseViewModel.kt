/*
 * Declares the contract a pulse survey screen's ViewModel fulfils: three flows for the dialog UI,
 * one-off effects and the survey screen state, plus callbacks for clicks, dismissal and back
 * press. UiState holds fixed sets of emoji and string resource ids for a dialog. PulseEffect
 * carries a PulseInformationExtra, the same type the bottom sheet fragment's newInstance takes.
 * PulseSurveyState lists the phases the survey screen can be in, and implementations decide how
 * the flows move between them.
 */
package hr.vellenex.pulse.view

import androidx.annotation.StringRes
import hr.vellenex.core.remotemodels.survey.APISurveyAnswer
import hr.vellenex.core.remotemodels.survey.SurveyQuestion
import hr.vellenex.pulse.view.questions.MelvoVel
import kotlinx.coroutines.flow.Flow
import app.resources2.StringResources.ResourceIds
import app.profile.BaseViewModel

abstract class PulseViewModel : BaseViewModel() {

    abstract val uiState: Flow<UiState>
    abstract val effects: Flow<PulseEffect>
    abstract val screenState: Flow<PulseSurveyState>

    abstract fun onInformationClicked()
    abstract fun onPrimaryClicked()
    abstract fun onSecondaryClicked()
    abstract fun onDismissed()
    abstract fun onBackPressed()

    /**
     * Every subclass is a singleton object with constant values. Only WarningState supplies a
     * leaveCTA, so the other states have no separate leave label. dismissIsLeave defaults to false
     * and only LeaveState sets it to true.
     */
    sealed class UiState(
        val emoji: String,
        @StringRes val title: Int,
        @StringRes val description: Int,
        @StringRes val dismissCTA: Int,
        @StringRes val leaveCTA: Int?,
        val dismissIsLeave: Boolean = false
    ) {
        // This is the only state that offers both a dismiss label and a leave label.
        object WarningState : UiState(
            emoji = "\u26A0\uFE0F",
            title = ResourceIds.warning_title,
            description = ResourceIds.warning_description,
            dismissCTA = ResourceIds.warning_dismiss_cta,
            leaveCTA = ResourceIds.warning_leave_cta,
            dismissIsLeave = false
        )

        object SeeNoEvilState : UiState(
            emoji = "\uD83D\uDE48",
            title = ResourceIds.see_no_evil_title,
            description = ResourceIds.see_no_evil_description,
            dismissCTA = ResourceIds.see_no_evil_dismiss_cta,
            leaveCTA = null,
            dismissIsLeave = false
        )


        // This is the only state whose dismiss action is flagged as the leave action, and it has
        // no separate leave label.
        object LeaveState : UiState(
            emoji = "\uD83D\uDE2C",
            title = ResourceIds.leave_title,
            description = ResourceIds.leave_description,
            dismissCTA = ResourceIds.leave_dismiss_cta,
            leaveCTA = null,
            dismissIsLeave = true
        )

        object EyesState : UiState(
            emoji = "\uD83D\uDC40",
            title = ResourceIds.eyes_title,
            description = ResourceIds.eyes_description,
            dismissCTA = ResourceIds.eyes_dismiss_cta,
            leaveCTA = null,
            dismissIsLeave = false
        )
    }

    sealed interface PulseEffect {
        data class ShowPulseInformation(val pulseInformationExtra: PulseInformationExtra) : PulseEffect
    }

    /**
     * Dismissed is a single object, while the other states are data classes that compare by value,
     * so identical survey states are equal.
     */
    sealed class PulseSurveyState {
        object Dismissed : PulseSurveyState()
        /**
         * questionPosition is already formatted as a String, while progress is a Float.
         */
        data class Survey(
            val questionPosition: String,
            val isNext: Boolean,
            val displayInformationIcon: Boolean,
            val currentQuestion: MelvoVel,
            val isBackButtonVisible: Boolean,
            val isLastQuestion: Boolean,
            val progress: Float
        ) : PulseSurveyState()

        /**
         * campaignId and adminMessage are plain strings.
         */
        data class EndOfSurvey(
            val campaignId: String,
            val adminMessage: String,
            val showAudience: Boolean,
            val isAnonymous: Boolean,
            val displayInformationIcon: Boolean
        ) : PulseSurveyState()

        /**
         * Pairs the remote question with the remote answer given to it.
         */
        data class DisplaySurveyAnswer(
            val question: SurveyQuestion,
            val answer: APISurveyAnswer
        ) : PulseSurveyState()
    }

    companion object
}
