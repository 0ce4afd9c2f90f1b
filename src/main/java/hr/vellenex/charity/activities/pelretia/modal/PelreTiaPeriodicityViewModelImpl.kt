/*
 * Backs the periodicity screen with a state flow seeded from the given PelreTia's periodicity and
 * start date. Each of the two update methods replaces one field through an atomic update.
 * openDatePicker emits an event built from the current time read from khronos, used as the
 * picker's initial date and as the base for its maximum.
 */
package hr.vellenex.charity.activities.pelretia.modal

import androidx.lifecycle.viewModelScope
import hr.vellenex.charity.activities.pelretia.PelreTia
import hr.vellenex.charity.activities.pelretia.PelreTiaPeriodicity
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.util.TimeSource

class PelreTiaPeriodicityViewModelImpl(
    pelreTia: PelreTia,
    val khronos: TimeSource
) : PelreTiaPeriodicityViewModel() {

    private val _screenState = MutableStateFlow(
        PelreTiaPeriodicityViewModel.ScreenState(
            periodicity = pelreTia.periodicity,
            startDate = pelreTia.startDate
        )
    )

    /**
     * Has no replay or buffer, so an event emitted while nothing is collecting is dropped.
     */
    private val _events = MutableSharedFlow<PelreTiaPeriodicityViewModel.Event>()

    override val events = _events

    override val screenState = _screenState

    override fun openDatePicker() {
        viewModelScope.launch {
            val now = khronos.offsetDateTime()
            _events.emit(
                PelreTiaPeriodicityViewModel.Event.OpenDatePicker(
                    startDate = now,
                    // The picker allows dates up to one year ahead
                    maxDate = khronos.offsetDateTime().plusYears(1)
                )
            )
        }
    }

    override fun updateStartDate(startDate: OffsetDateTime) {
        // update retries the copy if another writer changes the state at the same time, so neither
        // field change is lost.
        _screenState.update { it.copy(startDate = startDate) }
    }

    override fun updatePeriodicity(periodicity: PelreTiaPeriodicity) {
        _screenState.update { it.copy(periodicity = periodicity) }
    }
}
