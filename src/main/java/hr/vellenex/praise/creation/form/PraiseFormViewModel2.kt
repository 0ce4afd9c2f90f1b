/*
 * Backs the praise form for both creating and updating a praise, choosing the path from the
 * settings type during init. Creation fetches the celebrated mates asynchronously and fills the
 * screen state only on success. Update builds the state synchronously from the existing praise.
 * Text, privacy and end date live in one state flow and program value selections in another.
 * Submit combines a snapshot of both into a form result for the creation view model.
 */
package hr.vellenex.praise.creation.form

import androidx.lifecycle.viewModelScope
import util.date.atEndOfDay
import util.date.daysUntil
import util.date.formatDateTime
import util.extensions.isSameDay
import app.common.formatMateNames
import app.praise.form.FormResult as PraiseFormResult
import hr.vellenex.core.remotemodels.activities.ProgramValue
import hr.vellenex.praise.creation.PraiseCreationViewModel
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.wallet3.MateRepository
import app.util.DateFormatProvider
import app.util.TimeSource
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import app.praise.tracking.PraiseAnalytics

class PraiseFormViewModel2(
    private val praiseFormSettings: PraiseFormSettings,
    private val praiseCreationViewModel: PraiseCreationViewModel,
    private val mateRepository: MateRepository,
    private val dateFormatProvider: DateFormatProvider,

    private val khronos: TimeSource,
    praiseTracker: PraiseAnalytics,
) : PraiseFormViewModel() {

    private val formState = MutableStateFlow<ScreenState?>(null)

    /**
     * Each available value starts selected only if the praise being updated already carries it; in
     * creation mode every value starts unselected.
     */
    private val programSelections = MutableStateFlow(
        (praiseFormSettings as? PraiseFormSettings.Update)?.praise?.programValues.orEmpty()
            .let { selectedValues ->
                praiseFormSettings.availableValues.map { programValue ->
                    SelectableProgramValue(programValue, selectedValues.contains(programValue))
                }
            }
    )

    /**
     * These getters return the private flows themselves, so the base type's consumers and this
     * class read and write the same state.
     */
    override val screenState: MutableStateFlow<ScreenState?>
        get() = formState
    override val selectableValues: MutableStateFlow<List<SelectableProgramValue>>
        get() = programSelections

    init {
        praiseTracker.trackScreen(PraiseAnalytics.PraiseScreen.FORM)
        // In creation mode screenState stays null until the mate request returns, while update
        // mode sets it before init finishes.
        when (praiseFormSettings) {
            is PraiseFormSettings.Creation -> initFromCreation(praiseFormSettings)
            is PraiseFormSettings.Update -> initFromUpdate(praiseFormSettings)
        }
    }

    // A new praise starts offering dates from tomorrow, an update may keep today.
    private fun createDateItems(dateMax: OffsetDateTime, isUpdate: Boolean): List<AvailableCustomEndDate> {
        val today = khronos.offsetDateTime()
        val firstOption = if (isUpdate) 0 else 1
        // Adding one makes the range include the max date's day. For example, if daysUntil returns
        // 3, creation maps 1..4 to four end-of-day items. If the max date is in the past, the
        // range can be empty and no dates are offered.
        val diff = today.daysUntil(dateMax) + 1

        return (firstOption..diff)
            .map {
                today
                    .plusDays(it.toLong())
                    .atEndOfDay()
                    .toDateItem()
            }
            .toList()
    }

    private fun initFromCreation(creation: PraiseFormSettings.Creation) {
        viewModelScope.launch {
            // Only the first readMaxValueCount ids are fetched, but the full id count is still
            // passed as the total so the formatted names can account for mates not shown.
            mateRepository.getMatesByUuids(creation.celebratedIds.take(readMaxValueCount()))
                .let { response ->
                    if (response is Ok) {
                        val celebratedUsers = response.value

                        val dateItems = createDateItems(creation.maxEndDate, isUpdate = false)

                        formState.value = ScreenState(
                            StringResources.praiseFormCreateTitle,
                            text = "",
                            counter = "0/${readMaxTextLength()}",
                            celebratedUsers = CelebratedUsers(
                                celebratedUserVisible = celebratedUsers,
                                celebratedUserTotal = creation.celebratedIds.size,
                                celebratedMatesFormatted = celebratedUsers.formatMateNames(
                                    readMaxValueCount(),
                                    creation.celebratedIds.size
                                )
                            ),
                            isPrivate = false,
                            isSubmitting = false,
                            isPrivacyFrozen = false,
                            availableDates = dateItems,
                            selectedDate = dateItems.lastOrNull()
                        )
                    }

                    // On error formState stays null, so later state updates are ignored.
                    if (response is Err) {
                        showNetworkError(response.error)
                    }
                }
        }
    }

    private fun initFromUpdate(praiseSettings: PraiseFormSettings.Update) {
        val praise = praiseSettings.praise
        val text = praise.name

        val celebratedMates = praise.firstCelebratedMates.take(readMaxValueCount())

        val dateItems = createDateItems(praiseSettings.maxEndDate, isUpdate = true)

        // The fallback item for today is not in availableDates, so the user cannot reselect it
        // through selectDate once another date is chosen.
        val selectedDate = dateItems.firstOrNull { it.date.isSameDay(praise.endTime) }
            ?: khronos.offsetDateTime().atEndOfDay().toDateItem()

        // Privacy is frozen on update, unlike creation.
        formState.value =
            ScreenState(
                StringResources.praiseFormUpdateTitle,
                text = text,
                counter = "${text.length}/${readMaxTextLength()}",
                celebratedUsers = CelebratedUsers(
                    celebratedMates,
                    praise.celebratedTotalCount,
                    celebratedMates.formatMateNames(readMaxValueCount(), praise.celebratedTotalCount)
                ),
                isPrivate = praise.isPrivate,
                isSubmitting = false,
                isPrivacyFrozen = true,

                availableDates = dateItems,
                selectedDate = selectedDate
            )
    }

    private fun OffsetDateTime.toDateItem() =
        AvailableCustomEndDate(
            date = this,
            displayedDate = formatDateTime(dateFormatProvider.weekdayDayMonth)
        )

    private fun applyStateUpdate(update: (ScreenState) -> ScreenState) {
        // Does nothing while the state is null, so edits made before initialization completes are
        // dropped.
        this@PraiseFormViewModel2.formState.value = this@PraiseFormViewModel2.formState.value?.let(update)
    }

    override fun selectDate(dateSelected: AvailableCustomEndDate) {
        // Only dates that match an offered item are accepted; any other value leaves the selection
        // unchanged.
        if (screenState.value?.availableDates?.contains(dateSelected) == true) {
            applyStateUpdate { it.copy(selectedDate = dateSelected) }
        }
    }

    override fun setPrivate(isPrivate: Boolean) {
        applyStateUpdate { it.copy(isPrivate = isPrivate) }
    }

    override fun submit() {
        viewModelScope.launch {
            // Reads one snapshot of the state. Without a state or a selected date it returns
            // before setting isSubmitting.
            val formState = screenState.value ?: return@launch

            val customEndDate = formState.selectedDate?.date ?: return@launch

            applyStateUpdate { it.copy(isSubmitting = true) }

            val selectedValues = selectableValues.value
                .filter { it.isSelected }
                .map { it.value }

            // The start time is the moment of submission, and the end time is the chosen
            // end-of-day date.
            praiseCreationViewModel.submitPraiseForm(
                PraiseFormResult(
                    description = formState.text,
                    selectedValues = selectedValues,
                    isPrivate = formState.isPrivate,
                    startTime = khronos.offsetDateTime(),
                    endTime = customEndDate
                )
            )
        }
    }

    override fun updateText(text: String) {
        applyStateUpdate {
            it.copy(
                text = text.take(readMaxTextLength()),
                counter = "${text.take(readMaxTextLength()).length}/${readMaxTextLength()}"
            )
        }
    }

    override fun toggleValue(programValue: ProgramValue) {
        // Flips isSelected on every entry equal to the given value and leaves the others as they
        // are; an unknown value changes nothing.
        programSelections.update { oldList ->
            oldList.map { currentValue ->
                if (currentValue.value == programValue) currentValue.copy(isSelected = !currentValue.isSelected)
                else currentValue
            }
        }
    }
}
