/*
 * Shows an Android CalendarView inside Compose, applies the date range and the selection on every
 * update, and reports each picked day back as a LocalDate.
 */
package ui.datepicker

import android.widget.CalendarView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import java.time.LocalDate
import java.time.ZoneId

@Composable
@Deprecated("AndroidX UI has a DatePicker composable, but it's still experimental.")
/**
 * A wrapper around Android's CalendarView.
 */
fun DatePicker(
    minimumDate: LocalDate,
    maximumDate: LocalDate,
    selectedDate: LocalDate?,
    onDateSelected: (LocalDate) -> Unit
) {
    val modifier = Modifier.fillMaxWidth()

    // The bounds and the selection are converted to epoch millis at local midnight in the system
    // zone, and a null selectedDate shows the current time. The listener is replaced on each
    // update so that it always calls the latest onDateSelected. CalendarView months are
    // zero-based, so one is added to the month and month 0 becomes January.
    AndroidView(
        factory = { context -> CalendarView(context) },
        modifier = modifier,
        update = { dateView ->
            val zone = ZoneId.systemDefault()
            dateView.minDate = minimumDate.atStartOfDay(zone).toInstant().toEpochMilli()
            dateView.maxDate = maximumDate.atStartOfDay(zone).toInstant().toEpochMilli()

            val time = selectedDate?.atStartOfDay(zone)?.toInstant()?.toEpochMilli()
                ?: System.currentTimeMillis()

            dateView.date = time

            dateView.setOnDateChangeListener { _, year, month, dayOfMonth ->
                onDateSelected(LocalDate.of(year, month + 1, dayOfMonth))
            }
        }
    )
}
