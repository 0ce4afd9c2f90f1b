/*
 * Declares what a periodicity screen observes and calls: a state flow with the chosen periodicity
 * and start date, a one-shot event flow, and three actions that change them.
 */
package hr.vellenex.charity.activities.pelretia.modal

import hr.vellenex.charity.activities.pelretia.PelreTiaPeriodicity
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import app.profile.BaseViewModel

abstract class PelreTiaPeriodicityViewModel : BaseViewModel() {

    abstract val events: SharedFlow<Event>
    abstract val screenState: StateFlow<ScreenState>

    abstract fun openDatePicker()
    abstract fun updateStartDate(startDate: OffsetDateTime)
    abstract fun updatePeriodicity(periodicity: PelreTiaPeriodicity)

    /**
     * These are one-off UI commands, kept apart from ScreenState, which holds lasting values.
     */
    sealed interface Event {
        data class OpenDatePicker(
            val startDate: OffsetDateTime,
            val maxDate: OffsetDateTime
        ) : Event
    }

    data class ScreenState(
        val periodicity: PelreTiaPeriodicity,
        val startDate: OffsetDateTime
    )
}
