/*
 * Drives a form that either creates a new pot or edits an existing one. Constructor arguments seed
 * a mutable SocialActivityData, and each setter writes into both that data and a FormState flow.
 * screenState combines the form state, the wallet CGPS state and a local checked flag into one
 * eagerly started StateFlow. Submitting a new pot opens an invitation selection, and setGuests
 * then creates the pot and shares it. Submitting an existing activity updates it. When
 * cgpsService.cgpsEnabled, both network paths first pass through runWithWallet, and their outcomes
 * leave as one-shot events.
 */
package hr.vellenex.pots.activities.customize

import android.app.Application
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.common.StringValue.DynamicString
import app.common.StringValue.EmptyString
import app.common.StringValue.ResourceString
import util.date.formatDateTime
import util.date.parseDateTime
import errorhandling.showError
import hr.vellenex.core.zalretor.UserSelection
import hr.vellenex.core.remotemodels.activities.PotCategorySettings
import hr.vellenex.core.remotemodels.activities.RepresentedType
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.activities.SocialActivityCategory
import hr.vellenex.core.remotemodels.activities.SocialActivityData
import hr.vellenex.core.remotemodels.cgps.CgpsType
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import java.io.File
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.wallet3.SocialActivityRepository
import app.resources2.StringResources.ResourceIds
import app.result.Err
import app.result.Ok
import app.util.DateFormatProvider
import app.util.TimeSource

internal class CustomizePotViewModel(
    private val application: Application,
    socialActivity: SocialActivity?,
    potCategory: PotCategorySettings?,
    beneficiary: Mate?,
    programId: String?,
    private val socialActivityRepository: SocialActivityRepository,
    private val dateFormatProvider: DateFormatProvider,
    private val khronos: TimeSource
) : IxteViaViewModel() {

    /**
     * With one extra slot and DROP_OLDEST, tryEmit never fails. If two events arrive before a
     * collector takes the first, only the newer one is kept.
     */
    override val events: MutableSharedFlow<Event2> =
            MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Stays null until setCoverImage runs. It is passed as the cover file to both createActivity
     * and updateActivity.
     */
    private var imageFile: File? = null
    /**
     * Falls back to the activity's first program id, then to an empty string. For example, a null
     * argument and programIds ["p1","p2"] give "p1".
     */
    private val programId =
            programId?: socialActivity?.programIds?.firstOrNull()?: ""
    /**
     * An explicit beneficiary wins; otherwise the first celebrated mate of the activity is used,
     * if any.
     */
    private val beneficiary = beneficiary?: socialActivity?.firstCelebratedMates?.firstOrNull()
    /**
     * Selects create mode (false) or edit mode (true) in init, onSubmitClick and
     * emitActivityEvent.
     */
    private val hasActivity = socialActivity != null

    /**
     * Reads hasActivity and this.beneficiary, which are declared above and therefore already set;
     * moving this initializer above them would read false and null. The category and banner prefer
     * the pot category and the activity's URL respectively. A new pot gets the current time as
     * endTime, which init then replaces with a default deadline.
     */
    private val activityData = SocialActivityData(
        id = socialActivity?.id,
        category = potCategory?.category
            ?: socialActivity?.category?.parsePotCategory(),
        name = socialActivity?.name,
        bannerUrl = socialActivity?.bannerUrl?: potCategory?.coverUrl,
        description = socialActivity?.description,
        endTime = khronos.offsetDateTime().takeIf { !hasActivity } ?: socialActivity?.endTime,
        isPrivate = false,
        celebratedMates = this.beneficiary?.let {
            // Only the beneficiary's uuid is included; celebratedMates stays null when there is no
            // beneficiary.
            UserSelectionMetadata(
                usersIncluded = listOf(it.uuid)
            )
        }
    )
    private val walletState = cgpsService.getCgpsState()
    /**
     * Local copy of the checkbox, so screenState reflects a change without waiting on the service.
     */
    private val checkedState = MutableStateFlow(false)
    /**
     * The form starts with the default label and both button flags false; init changes the label
     * to the save label in edit mode.
     */
    private val uiState = MutableStateFlow(
        FormState(
        potCoverUrl = null,
        potDeadline = EmptyString,
        potName = null,
        potDescription = null,
        validationButtonState = ValidationButtonState(ResourceIds.potDefaultLabel, false, false),
        beneficiaryName = "",
        userSelection = null
    ))

    /**
     * combine emits only after all three flows have a value, so until then the initial value shows
     * an empty, hidden CGPS state. A null wallet state counts as not visible.
     */
    override val screenState: StateFlow<ScreenState> =
        combine(uiState, walletState, checkedState) { formState, cgpsState, uiChecked ->
            ScreenState(
                formState = formState,
                cgpsState = CgpsState(cgpsState?.cgpsUrl, cgpsState?.cgpsVisible == true, uiChecked)
            )
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = ScreenState(
                formState = uiState.value,
                cgpsState = CgpsState(null, false)
            )
        )

    /**
     * saveWalletCgpsChoice only launches a coroutine, so the branch below runs before the CGPS choice is
     * saved.
     */
    init {
        saveWalletCgpsChoice()

        // A new pot shows the category cover and a one-week deadline; an existing one shows the
        // save label and its stored fields.
        if (!hasActivity) {
            refreshPotImage()
            setDefaultDeadline()
        } else {
            updateButtonState { it.copy(labelId = ResourceIds.potSaveLabel) }
            populateFromActivity()
        }
    }

    override fun onBackPressed() {
        events.tryEmit(Event2.Done())
    }

    /**
     * Acts only after gotoInvitations has stored a selection, which happens only when a
     * beneficiary is known.
     */
    override fun onUnderstoodClick() {
        uiState.value.userSelection?.let { selection ->
            events.tryEmit(Event2.OpenSettings(selection))
        }
    }

    /**
     * Keeps the local flag and the service in step, then recomputes whether submit is enabled.
     */
    override fun setCgpsChecked(isChecked: Boolean) {
        checkedState.value = isChecked
        cgpsService.setCgpsChecked(isChecked)
        updateSubmitEnabled()
    }

    /**
     * Receives the chosen guests and creates the pot, going through the wallet acceptance first
     * when CGPS is enabled.
     */
    override fun setGuests(guests: UserSelectionMetadata) {
        viewModelScope.launch {
            if (cgpsService.cgpsEnabled)
                runWithWallet { createPot(guests) }
            else
                createPot(guests)
        }
    }

    override fun setCoverImage(file: File) {
        imageFile = file
        // The banner becomes the local file's URI string, so the preview shows the picked image
        // before any upload.
        activityData.bannerUrl = Uri.fromFile(file).toString()
        refreshPotImage()
    }

    override fun onDeadlineClick() {
        // A null endTime yields an empty string for the editor.
        val date = activityData.endTime?.formatDateTime().orEmpty()
        events.tryEmit(Event2.EditDeadline(date))
    }

    override fun setDeadline(deadline: String) {
        // The raw string is parsed once; the display uses the full-date format, while activityData
        // keeps the parsed value.
        val parsed = deadline.parseDateTime()
        updateState {
            it.copy(
                potDeadline = DynamicString(parsed.formatDateTime(dateFormatProvider.fullDate))
            )
        }
        activityData.endTime = parsed
    }

    override fun setPotDescription(potDescription: String) {
        activityData.description = potDescription
        updateState { it.copy(potDescription = potDescription) }
    }

    override fun setPotName(potName: String) {
        activityData.name = potName
        updateState { it.copy(potName = potName) }
        // A name change is the only form edit that revalidates submit.
        updateSubmitEnabled()
    }

    override fun onSubmitClick() {
        if (!hasActivity) {
            gotoInvitations()
        } else {
            // Enables the button before saving; saveActivity then sets it to loading and disabled
            // itself.
            updateButtonState { it.copy(isEnabled = true) }
            if (cgpsService.cgpsEnabled) {
                viewModelScope.launch { runWithWallet { saveActivity() } }
            }
            else
                saveActivity()
        }
    }

    private fun gotoInvitations() {
        // The beneficiary is hidden from the selection, so they cannot be invited as a guest of
        // their own pot.
        val userSelection = UserSelection.create(
            resources = application.resources,
            resultKey = "user_invitation_result_key",
            programId = programId,
            eventName = activityData.name.orEmpty(),
            hiddenUsers = listOfNotNull(beneficiary?.uuid)
        )
        // With a known beneficiary the selection is kept for onUnderstoodClick and Cancel is emitted. Without
        // one, settings open straight away.
        if (beneficiary != null) {
            updateState {
                it.copy(
                    beneficiaryName = beneficiary.firstName.orEmpty(),
                    userSelection = userSelection
                )
            }
            events.tryEmit(Event2.Cancel())
        } else {
            events.tryEmit(Event2.OpenSettings(userSelection))
        }
    }

    private fun setDefaultDeadline() {
        // For example, if now is day D, the deadline becomes D plus seven days. setDeadline stores
        // it after a format/parse round trip, and the label is then overwritten with the same
        // full-date text.
        val oneWeekLater = khronos.offsetDateTime().plusWeeks(1)
        setDeadline(oneWeekLater.formatDateTime())
        updateState {
            it.copy(
                potDeadline = DynamicString(oneWeekLater.formatDateTime(dateFormatProvider.fullDate))
            )
        }
    }

    /**
     * Fire-and-forget: nothing waits for this, and a failure is not checked here.
     */
    private fun saveWalletCgpsChoice() {
        viewModelScope.launch {
            cgpsService.saveCgpsChoice(CgpsType.WALLET)
        }
    }

    /**
     * The button shows loading while the pot is created. On Err it is re-enabled and the error
     * shown. Any result that is not Ok stops here before sharing.
     */
    private fun createPot(metadata: UserSelectionMetadata) = viewModelScope.launch {
        updateButtonState { it.copy(isLoading = true, isEnabled = false) }
        val result = socialActivityRepository.createActivity(
            programId = programId,
            socialActivityData = activityData,
            type = RepresentedType.POT,
            coverFile = imageFile
        )
        if (result is Err) {
            updateButtonState { it.copy(isLoading = false, isEnabled = true) }
            showError(result.error)
        }
        if (result !is Ok) return@launch

        val activity = result.value
        // The pot is shared with the selected guests only after it exists, because sharing needs
        // its id.
        val inviteResult = socialActivityRepository.shareActivity(
            activityId = activity.id,
            programId = programId,
            matesSelection = metadata
        )
        // In create mode, success emits ShareWithMate; a share failure leaves the pot created but
        // re-enables the button.
        if (inviteResult is Ok)
            emitActivityEvent(activity)
        if (inviteResult is Err) {
            updateButtonState { it.copy(isLoading = false, isEnabled = true) }
            showError(inviteResult.error)
        }
    }

    private fun populateFromActivity() {
        // Shows the stored banner, then fills the fields from activityData, which was already
        // built from the activity.
        refreshPotImage()
        // No deadline shows the no-deadline label.
        updateState {
            it.copy(
                potDeadline = activityData.endTime?.let { date ->
                    DynamicString(date.format(dateFormatProvider.fullDate))
                } ?: ResourceString(ResourceIds.noDeadlineLabel),
                potName = activityData.name,
                potDescription = activityData.description
            )
        }
        // An existing activity with a name can be saved right away, provided CGPS is visible.
        updateSubmitEnabled()
    }

    // Accepts the wallet CGPS and runs onSuccess only when that succeeds.
    private suspend fun runWithWallet(onSuccess: () -> Unit) {
        val result = cgpsService.acceptCgps(CgpsType.WALLET)
        // On failure the button is disabled but its loading flag is left as it was, and onSuccess
        // does not run.
        if (result is Err) {
            updateButtonState { it.copy(isEnabled = false) }
            showError(result.error)
        }
        if (result is Ok) {
            onSuccess()
        }
    }

    private fun refreshPotImage() {
        updateState { it.copy(potCoverUrl = activityData.bannerUrl) }
    }

    private fun emitActivityEvent(activity: SocialActivity) {
        // Edit mode opens the saved activity; create mode offers sharing with the beneficiary,
        // which may be null.
        val event = if (hasActivity) {
            Event2.SocialActivityOpened(activity)
        } else {
            Event2.ShareWithMate(
                socialActivity = activity,
                beneficiary = beneficiary
            )
        }
        events.tryEmit(event)
    }

    private fun saveActivity() = viewModelScope.launch {
        // Without an id, nothing is saved and the button keeps the state onSubmitClick gave it.
        val id = activityData.id?: return@launch
        updateButtonState { it.copy(isLoading = true, isEnabled = false) }
        val result = socialActivityRepository.updateActivity(id, activityData, imageFile)
        if (result is Ok)
            emitActivityEvent(result.value)
        if (result is Err) {
            updateButtonState { it.copy(isLoading = false, isEnabled = true) }
            showError(result.error)
        }
    }

    private fun updateButtonState(update: (ValidationButtonState) -> ValidationButtonState) {
        updateState { it.copy(validationButtonState = update(it.validationButtonState)) }
    }

    /**
     * Replaces the whole value with update applied to the current one; every form change goes
     * through here.
     */
    private fun updateState(update: (FormState) -> FormState) {
        uiState.value = update(uiState.value)
    }

    private fun updateSubmitEnabled() {
        // Submit requires a non-empty name and cgpsService.cgpsVisible. For example, name "" gives
        // disabled, while name "Gift" with CGPS visible gives enabled.
        val isValidName = !activityData.name.isNullOrEmpty()
        updateButtonState {
            it.copy(isEnabled = isValidName && cgpsService.cgpsVisible)
        }
    }
}
