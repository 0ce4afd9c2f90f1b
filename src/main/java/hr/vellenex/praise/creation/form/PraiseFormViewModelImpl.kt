/*
 * Backs a form screen for creating or editing a praise. Settings decide the setup: Creation loads
 * mates asynchronously, while Update fills the form at once from the existing activity. formState
 * stays null until that setup finishes, and every later edit goes through updateState as an
 * immutable copy. selectable program values live in their own flow, apart from the screen state.
 * submit merges both flows into a PraiseCreationRequest and hands it to the shared
 * PraiseCreationViewModel.
 */
package hr.vellenex.praise.creation.form

import androidx.lifecycle.viewModelScope
import co.MateRepository
import h10.Loaded
import h10.Success
import hr.vellenex.core.remotemodels.activities.ProgramValue
import hr.vellenex.praise.creation.PraiseCreationViewModel
import hr.vellenex.praise.creation.form.PraiseFormSettings.Creation
import hr.vellenex.praise.creation.form.PraiseFormSettings.Update
import java.time.OffsetDateTime
import jq.showAlert
import jz.PraiseTracker
import jz.PraiseTracker.Screen
import km.MateFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import lm.DateUtils
import oz.PraiseCreationRequest
import app.resources2.StringResources as Titles
import yn.DateFormatProvider
import yn.Khronos
import zn.isSameDay

class PraiseFormViewModelImpl(
    private val settings: PraiseFormSettings,
    private val creationViewModel: PraiseCreationViewModel,
    private val mateRepository: MateRepository,
    private val dateFormatProvider: DateFormatProvider,
    private val khronos: Khronos,
    praiseTracker: PraiseTracker
) : PraiseFormViewModel() {

    private val formState: MutableStateFlow<ScreenState?> = MutableStateFlow(null)

    override val screenState: MutableStateFlow<ScreenState?>
        get() = formState

    private val programValues: MutableStateFlow<List<SelectableProgramValue>>

    override val selectableValues: MutableStateFlow<List<SelectableProgramValue>>
        get() = programValues

    init {
        // Only an Update carries an activity, so when creating, selectedValues is empty and every
        // program value starts unselected.
        val activity = (settings as? Update)?.activity
        val selectedValues: List<ProgramValue> = activity?.programValues ?: emptyList()

        programValues = MutableStateFlow(
            settings.programValues.map {
                // Selection is matched by equality against the activity's values, so a value
                // counts as selected only if an equal ProgramValue already exists on the activity.
                SelectableProgramValue(
                    value = it,
                    isSelected = selectedValues.contains(it)
                )
            }
        )

        // Tracking runs before the mode-specific setup, so the screen is recorded even if mate
        // loading later fails.
        praiseTracker.track(Screen.FORM)
        when (settings) {
            is Creation -> initForCreation(settings)
            is Update -> initForUpdate(settings)
        }
    }

    /**
     * Builds one option per day, each set to the end of that day. The options start tomorrow when
     * creating and today when updating.
     */
    private fun buildDateOptions(
        dateMax: OffsetDateTime,
        isUpdate: Boolean
    ): List<AvailableCustomEndDate> {
        val today = khronos.now()
        val firstOptionIndex = if (isUpdate) 0 else 1
        // Example: if daysBetween returns 3, numberOfOptions is 4, so the inclusive range gives
        // creation four options (today+1 to today+4) and update five (today to today+4).
        val numberOfOptions = DateUtils.daysBetween(today, dateMax) + 1

        return buildList {
            for (i in firstOptionIndex..numberOfOptions) {
                val optionDate = today.plusDays(i.toLong())
                add(createDateOption(DateUtils.atEndOfTheDay(optionDate)!!))
            }
        }
    }

    private fun createDateOption(date: OffsetDateTime): AvailableCustomEndDate =
        AvailableCustomEndDate(
            date = date,
            displayedDate = DateUtils.formatted(
                date,
                dateFormatProvider.dateFormatter
            )
        )

    private fun initForCreation(creation: Creation) {
        viewModelScope.launch {
            // Only the first maxCelebratedShownFromCompanion ids are fetched, because only that
            // many mates are shown.
            val users = mateRepository.fetchMates(
                creation.mateIds.take(maxCelebratedShownFromCompanion)
            )
            // If the result is neither Loaded nor Success, formState stays null and the form never
            // gets a state.
            if (users is Loaded) {
                val dateOptions = buildDateOptions(
                    dateMax = creation.date,
                    isUpdate = false
                )
                val celebratedUsers = CelebratedUsers(
                    users = users.value,
                    celebratedCount = creation.mateIds.size,
                    celebratedUserText = MateFormatter.format(
                        mates = users.value,
                        maxNumber = maxCelebratedShownFromCompanion,
                        mateCount = creation.mateIds.size
                    )
                )

                formState.value = ScreenState(
                    title = Titles.createTitle,
                    text = "",
                    counter = "0/$maxTextLengthFromCompanion",
                    celebratedUsers = celebratedUsers,
                    isSubmitting = false,
                    isPrivate = false,
                    isUpdate = false,
                    availableDates = dateOptions,
                    selectedDate = dateOptions.firstOrNull()
                )
            } else if (users is Success) {
                showAlert(users.value)
            }
        }
    }

    private fun initForUpdate(update: Update) {
        val text = update.activity.name
        val users = update.activity.mates.take(maxCelebratedShownFromCompanion)
        val dateOptions = buildDateOptions(
            dateMax = update.date,
            isUpdate = true
        )
        // The activity's current end date is preselected by same-day match. If no option matches,
        // an end-of-today option built from now is used instead.
        val endDateOption = dateOptions.firstOrNull { it.date.isSameDay(update.activity.endDate) }
            ?: createDateOption(DateUtils.atEndOfTheDay(khronos.now()))

        formState.value = ScreenState(
            title = Titles.updateTitle,
            text = text,
            counter = "${text.length}/$maxTextLengthFromCompanion",
            celebratedUsers = CelebratedUsers(
                users = users,
                celebratedCount = update.activity.celebratedCount,
                celebratedUserText = MateFormatter.format(
                    mates = users,
                    maxNumber = maxCelebratedShownFromCompanion,
                    mateCount = update.activity.celebratedCount
                )
            ),
            isSubmitting = false,
            isPrivate = update.activity.isPrivate,
            isUpdate = true,
            availableDates = dateOptions,
            selectedDate = endDateOption
        )
    }

    /**
     * While formState is null, transform is never called and the edit is dropped, so actions
     * arriving before setup finishes have no effect.
     */
    private fun updateState(transform: ScreenState.() -> ScreenState) {
        formState.value = formState.value?.let { transform(it) }
    }

    override fun selectDate(dateSelected: AvailableCustomEndDate) {
        // Only dates equal to one of the offered options are accepted. Anything else is ignored
        // silently.
        if (formState.value?.availableDates?.contains(dateSelected) == true) {
            updateState {
                copy(selectedDate = dateSelected)
            }
        }
    }

    override fun setPrivate(isPrivate: Boolean) {
        updateState {
            copy(isPrivate = isPrivate)
        }
    }

    override fun submit() {
        viewModelScope.launch {
            // The state is captured before isSubmitting is set, so the request is built from this
            // snapshot. Submitting with no state or no selected date does nothing.
            val state = formState.value ?: return@launch
            val selectedDate = state.selectedDate ?: return@launch

            updateState {
                copy(isSubmitting = true)
            }

            creationViewModel.submit(
                request = PraiseCreationRequest(
                    text = state.text,
                    programValues = programValues.value.filter { it.isSelected }.map { it.value },
                    isPrivate = state.isPrivate,
                    startDate = khronos.now(),
                    endDate = selectedDate.date,
                )
            )
        }
    }

    override fun updateText(text: String) {
        updateState {
            // Text over the limit is cut rather than rejected. For example, a 12-character input
            // with a limit of 10 keeps the first 10 characters and the counter reads 10/10.
            val trimmedText = text.take(maxTextLengthFromCompanion)
            copy(
                text = trimmedText,
                counter = "${trimmedText.length}/$maxTextLengthFromCompanion"
            )
        }
    }

    override fun toggleValue(programValue: ProgramValue) {
        // update performs an atomic read-modify-write, so toggles fired close together do not
        // overwrite each other.
        selectableValues.update { list ->
            list.map { item ->
                if (item.value == programValue) {
                    // Every entry equal to programValue is flipped. If nothing matches, the list
                    // stays the same.
                    item.copy(isSelected = item.isSelected.not())
                } else {
                    item
                }
            }
        }
    }
}
