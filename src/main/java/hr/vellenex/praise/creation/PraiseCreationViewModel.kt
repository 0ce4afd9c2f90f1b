/*
 * Runs a step-by-step flow that creates a new praise activity or edits an existing one, then lets
 * the user share it with more users and shows a congratulations screen. A non-null
 * activityIdToUpdate selects editing; otherwise creation goes from program to category to
 * celebrated users to form. Each step is posted as a single event on uiState, and the last posted
 * event is also the state that back presses and user-selection results are read against. Choices
 * made in earlier steps are kept in private fields that later steps read, so praiseSettings must
 * be loaded before any category or form step is shown. Most network failures call showNetworkError
 * and post no new step.
 */
package hr.vellenex.praise.creation

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.isTrue
import app.navigation.CelebrationTarget
import app.praise.form.FormResult as PraiseFormResult
import app.praise.tracking.PraiseAnalytics
import app.profile.BaseViewModel
import app.profile.SingleEvent
import app.profile.postEvent
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import app.util.TimeSource
import app.wallet3.SocialActivityRepository
import app.wallet3.UserEngagementRepository
import hr.vellenex.core.zalretor.UserSelection
import hr.vellenex.core.remotemodels.activities.PraiseCategory
import hr.vellenex.core.remotemodels.activities.PraiseSettings
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.activities.SocialActivityCategory
import hr.vellenex.core.remotemodels.activities.SocialActivityData
import hr.vellenex.core.remotemodels.cgps.CgpsType
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.praise.creation.form.PraiseFormSettings
import java.time.OffsetDateTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import praise.SmileyPraiseCategory

/**
 * Receives activityIdToUpdate once at construction, so the mode (create or edit) is fixed for the
 * lifetime of the view model.
 */
class PraiseCreationViewModel(
    private val application: Application,
    private val socialActivityRepository: SocialActivityRepository,
    private val engagementRepository: UserEngagementRepository,
    private val khronos: TimeSource,
    private val activityIdToUpdate: String?,
    private val praiseTracker: PraiseAnalytics,
) : BaseViewModel() {

    /**
     * The event held here is read back by onBackPressed and confirmUserSelection to decide
     * the next step, so what was posted last steers both.
     */
    val uiState = MutableLiveData<SingleEvent<UiEvent>>()

    /**
     * Set only after createActivity or shareActivity succeeds; the share and congratulations steps
     * do nothing while it is null.
     */
    private var currentActivity: SocialActivity? = null
    /**
     * Holds both the picked selection and its resolved user ids; it is set only when the resolved
     * list is non-empty and cleared when backing out of the mates step.
     */
    private var selectedUserList: UserListWithMetadata? = null
    private var selectedCategory: PraiseCategory? = null
    private var selectedProgram: ProgramEntity? = null
    /**
     * Cached by showPraiseForm; showCreationForm and the back step from mates bail out while it is
     * null.
     */
    private var praiseSettings: PraiseSettings? = null

    /**
     * Read once at construction, so every later size check (one program versus several) sees the
     * same list.
     */
    private val programs = socialActivityRepository.getPrograms()
    private val isUpdateMode = activityIdToUpdate != null

    /**
     * If waitForCGPSToBeGranted returns false the screen closes before any tracking or loading
     * starts.
     */
    init {
        viewModelScope.launch {
            if (!waitForCGPSToBeGranted(CgpsType.ENGAGEMENT_SOCIAL)) {
                close()
                return@launch
            }
            if (isUpdateMode) {
                activityIdToUpdate?.let { loadActivityForUpdate(it) }
            } else {
                handleVeldaRel(programs)
            }
        }
    }

    /**
     * Exactly one program is picked without asking; zero or several programs both post
     * SelectProgram with the whole list.
     */
    private fun handleVeldaRel(programs: List<ProgramEntity>) {
        viewModelScope.launch {
            praiseTracker.trackCreationStarted()
            if (programs.size == 1) {
                selectedProgram = programs.firstOrNull()
                val praiseSettings = loadPraiseSettings()
                if (praiseSettings != null) showPraiseForm(praiseSettings)
            } else {
                uiState.postEvent(UiEvent.SelectProgram(programs))
            }
        }
    }

    /**
     * With an edited activity the flow jumps straight to the update form; otherwise an empty
     * category list skips the category step and goes to mates selection.
     */
    private fun showPraiseForm(praiseSettings: PraiseSettings, editedActivity: SocialActivity? = null) {
        this.praiseSettings = praiseSettings
        when {
            editedActivity != null -> UiEvent.Form(
                PraiseFormSettings.Update(
                    editedActivity,
                    praiseSettings.programValues.orEmpty(),
                    praiseSettings.getMaxEndDateOrDefault()
                )
            )
            praiseSettings.getCategories().isEmpty() -> UiEvent.SelectCelebratedMates()
            else -> UiEvent.SelectCategory(
                SmileyPraiseCategory(praiseSettings.getCategories(), RESULT_CATEGORY_KEY)
            )
        }.also { uiState.postEvent(it) }
    }

    /**
     * selectedProgram is the first program whose id appears in the activity's programIds, or null
     * if none match; settings are then loaded for that program before the update form is shown.
     */
    private fun loadActivityForUpdate(activityId: String) {
        viewModelScope.launch {
            praiseTracker.trackUpdateStarted()
            val activity = loadActivityById(activityId)
            // loadActivityById has already shown the error, so a missing activity just closes the
            // screen.
            if (activity == null) {
                close()
                return@launch
            }
            selectedCategory = activity.category.parsePraiseCategory()
            selectedProgram = programs.find { activity.programIds?.contains(it.programId).isTrue() }

            val praiseSettings = loadPraiseSettings()
            if (praiseSettings != null) showPraiseForm(praiseSettings, activity)
        }
    }

    /**
     * On Err the error is shown and null is returned, so callers only need a null check.
     */
    private suspend fun loadActivityById(activityId: String): SocialActivity? =
        when (val result = socialActivityRepository.refreshActivity(activityId)) {
            is Err -> {
                showNetworkError(result.error)
                null
            }
            is Ok -> result.value
        }

    /**
     * Uses the current selectedProgram, so it must run after a program is chosen; on Err it shows
     * the error and returns null, and callers then post nothing.
     */
    private suspend fun loadPraiseSettings(): PraiseSettings? {
        return when (val result = socialActivityRepository.getPraiseSettings(
            selectedProgram?.programId.orEmpty(),
            activityIdToUpdate
        )) {
            is Err -> {
                showNetworkError(result.error)
                null
            }
            is Ok -> result.value
        }
    }

    private fun navigateToCongrats(activity: SocialActivity) = uiState.postEvent(UiEvent.GoToCongrats(CelebrationTarget.CelebrateActivity(activity.id))
    )

    private fun PraiseSettings.getCategories() =
        categorySettings?.map { it.category }.orEmpty()

    /**
     * Falls back to the current time plus 7 days when the settings carry no maxEndDate.
     */
    private fun PraiseSettings.getMaxEndDateOrDefault(): OffsetDateTime =
        maxEndDate ?: khronos.offsetDateTime().plusDays(7) // 7 days default

    /**
     * Packs the created activity's name and the resolved user ids under the same result key used
     * by buildUserSelectionNavigation.
     */
    fun buildResultNavigation(): UserSelection =
        UserSelection.create(
            application.resources,
            RESULT_USER_SELECTION_KEY,
            selectedProgram?.programId.orEmpty(),
            currentActivity?.name.orEmpty(),
            selectedUserList?.userIdsList.orEmpty()
        )

    /**
     * Maps the visible step to the one before it; recursive calls fall through skipped steps.
     * Example: with one program and no categories, back from mates recurses as SelectCategory,
     * then as SelectProgram, which closes.
     */
    private fun resolvePreviousStep(fromUiState: UiEvent?) {
        when (fromUiState) {
            is UiEvent.Form -> if (isUpdateMode) {
                close()
            } else {
                uiState.postEvent(UiEvent.SelectCelebratedMates(isNext = false))
            }
            is UiEvent.SelectCategory -> if (programs.size > 1) {
                uiState.postEvent(UiEvent.SelectProgram(programs, isNext = false))
            } else {
                // This condition always holds in this branch, so it always recurses as
                // SelectProgram and closes.
                programs.takeIf { it.size <= 1 }?.let {
                    resolvePreviousStep(UiEvent.SelectProgram(programs))
                }
            }
            is UiEvent.SelectCelebratedMates -> {
                val settings = praiseSettings ?: return
                val category = settings.getCategories()
                // Clearing here means returning to mates starts with no pre-selection and no stale
                // user list.
                selectedUserList = null
                if (category.isNotEmpty()) {
                    uiState.postEvent(UiEvent.SelectCategory(SmileyPraiseCategory(category, RESULT_CATEGORY_KEY), isNext = false))
                } else {
                    resolvePreviousStep(UiEvent.SelectCategory(categorySelection = SmileyPraiseCategory(category, RESULT_CATEGORY_KEY)))
                }
            }
            is UiEvent.SelectProgram, null -> close()
            else -> currentActivity?.let { activity -> navigateToCongrats(activity) }
        }
    }

    /**
     * Uses whatever event was posted last, so it depends on postEvent having updated
     * uiState.value.
     */
    fun onBackPressed() = resolvePreviousStep(fromUiState = uiState.value?.content)

    /**
     * Multi-selection picker that pre-selects the previous choice, so returning to this step
     * restores it.
     */
    fun buildUserSelectionNavigation(): UserSelection =
        UserSelection(
            RESULT_USER_SELECTION_KEY,
            programId = selectedProgram?.programId.orEmpty(),
            monoSelection = false,
            titleEmoji = "\ud83e\udd29",
            title = application.getString(StringResources.praiseMatesSelectionTitle),
            subtitle = application.getString(StringResources.praiseMatesSelectionSubtitle),
            userPreSelected = selectedUserList?.userSelectionMetadata
        )

    fun selectCategory(category: PraiseCategory) {
        selectedCategory = category
        uiState.postEvent(UiEvent.SelectCelebratedMates())
    }

    /**
     * The same picker result means two things: before creation it picks celebrated users, after
     * creation (CloseEvent) it picks users to share with. Results in any other state are ignored.
     */
    fun confirmUserSelection(userSelectionMetadata: UserSelectionMetadata) {
        when (uiState.value?.content) {
            is UiEvent.SelectCelebratedMates -> loadCelebratedMates(userSelectionMetadata)
            is UiEvent.CloseEvent -> modifyUserSelection(userSelectionMetadata)
            else -> Unit
        }
    }

    fun submitPraiseForm(praiseFormResult: PraiseFormResult) {
        // With no chosen category (for example when the settings had none) the praise is sent as
        // OTHER.
        val category = selectedCategory ?: PraiseCategory.OTHER
        val description = praiseFormResult.description
        val startDate = praiseFormResult.startTime
        val visibility = praiseFormResult.isPrivate
        val endDate = praiseFormResult.endTime
        val sharings = praiseFormResult.selectedValues.map { it.id }
        // Stays null unless a mates selection was confirmed, which does not happen on the edit
        // path.
        val userSelectionMetadata = selectedUserList?.userSelectionMetadata
        val activityData = SocialActivityData(
            category = category,
            description = description,
            startTime = startDate,
            endTime = endDate,
            isPrivate = visibility,
            celebratedMates = userSelectionMetadata,
            selectedValues = sharings
        )
        when {
            isUpdateMode -> editActivity(activityData)
            else -> createActivity(activityData)
        }
    }

    private fun editActivity(activityData: SocialActivityData) {
        viewModelScope.launch {
            val activityId = activityIdToUpdate ?: return@launch
            // On success it navigates to the edited praise instead of the congratulations step.
            when (val editedActivity = socialActivityRepository.updateActivity(activityId, activityData, null)) {
                is Err -> showNetworkError(editedActivity.error)
                is Ok -> uiState.postEvent(UiEvent.GoToPraise(editedActivity.value))
            }
        }
    }

    /**
     * Resolves the picker metadata to concrete user ids for the selected program before the form
     * can open.
     */
    private fun loadCelebratedMates(metadata: UserSelectionMetadata): Job = viewModelScope.launch {
        when (val result = engagementRepository.getSelectedUsers(
            selectedProgram?.programId.orEmpty(),
            metadata
        )) {
            is Ok -> handleUsersLoaded(result.value, metadata)
            is Err -> showNetworkError(result.error)
        }
    }

    private fun modifyUserSelection(userSelectionMetadata: UserSelectionMetadata): Job = viewModelScope.launch {
        val activity = currentActivity ?: return@launch

        when {
            // An empty share selection skips the server call and goes straight to congratulations.
            userSelectionMetadata.isEmptySelection -> navigateToCongrats(activity)
            else -> shareActivity(userSelectionMetadata, activity)
        }
    }

    private fun shareActivity(
        userSelectionMetadata: UserSelectionMetadata,
        activity: SocialActivity
    ) {
        viewModelScope.launch {
            when (val result = socialActivityRepository.shareActivity(activity.id, selectedProgram?.programId.orEmpty(), userSelectionMetadata)) {
                is Err -> showNetworkError(result.error)
                is Ok -> navigateToCongrats(result.value.also {
                    // The activity returned by the share call replaces currentActivity before
                    // congratulations are shown for its id.
                    currentActivity = it
                })
            }
        }
    }

    private fun handleUsersLoaded(userIdsList: List<String>, userSelectionMetadata: UserSelectionMetadata) {
        when {
            // An empty resolution shows a server error and leaves selectedUserList unchanged, so
            // the form is not opened.
            userIdsList.isNotEmpty() -> {
                selectedUserList = UserListWithMetadata(
                    userSelectionMetadata,
                    userIdsList
                )
                showCreationForm(userIdsList)
            }
            else -> showServerError(null)
        }
    }

    private fun showCreationForm(userIdsList: List<String>) {
        // Without cached settings no form is posted and the flow stays on the mates step.
        val settings = praiseSettings ?: return
        val formEvent = UiEvent.Form(PraiseFormSettings.Creation(
            userIdsList,
            settings.programValues.orEmpty(),
            settings.getMaxEndDateOrDefault()
        ))
        uiState.postEvent(formEvent)
    }

    private fun createActivity(activityData: SocialActivityData) {
        viewModelScope.launch {
            val result = socialActivityRepository.createPraise(selectedProgram?.programId.orEmpty(), activityData)
            when (result) {
                is Err -> showNetworkError(result.error)
                is Ok -> {
                    // Tracking happens only on a successful create, before the state moves on.
                    praiseTracker.trackCreationEnded()
                    currentActivity = result.value
                    // CloseEvent marks a finished creation. confirmUserSelection and
                    // resolvePreviousStep use it to tag users or show congrats for currentActivity.
                    uiState.postEvent(UiEvent.CloseEvent)
                }
            }
        }
    }

    /**
     * If loading settings for the chosen program fails, the error is shown and the flow stays on
     * program selection.
     */
    fun selectProgram(program: ProgramEntity) {
        viewModelScope.launch {
            selectedProgram = program
            val praiseSettings = loadPraiseSettings()
            if (praiseSettings != null) showPraiseForm(praiseSettings)
        }
    }

    /**
     * Keeps the metadata for pre-selection and submission alongside the resolved ids used in
     * buildResultNavigation.
     */
    private data class UserListWithMetadata(
        val userSelectionMetadata: UserSelectionMetadata,
        val userIdsList: List<String>
    )

    /**
     * isNext is true for forward steps; back navigation posts SelectProgram, SelectCategory and
     * SelectCelebratedMates with isNext = false.
     */
    sealed class UiEvent {
        data class GoToCongrats(val action: CelebrationTarget.CelebrateActivity) : UiEvent()
        data class GoToPraise(val socialActivity: SocialActivity) : UiEvent()
        data class SelectProgram(val programs: List<ProgramEntity>, override val isNext: Boolean = true) : UiEvent()
        data class SelectCategory(val categorySelection: SmileyPraiseCategory, override val isNext: Boolean = true) : UiEvent()
        data class Form(val formSettings: PraiseFormSettings) : UiEvent()
        data class SelectCelebratedMates(override val isNext: Boolean = true) : UiEvent()
        object CloseEvent : UiEvent()

        open val isNext = true
    }

    companion object {
        /**
         * Passed to SmileyPraiseCategory so the category result can be matched; the user selection
         * key is shared by both UserSelection builders.
         */
        private const val RESULT_CATEGORY_KEY = "category_result"
        private const val RESULT_USER_SELECTION_KEY = "user_selection_result_key"
    }
}
