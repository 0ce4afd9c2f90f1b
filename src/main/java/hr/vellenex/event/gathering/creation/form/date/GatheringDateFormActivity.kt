/*
 * Lets the user pick a start and an end date-time for a gathering and returns both to the caller.
 * Each from/to tap opens a day picker, then a time picker, and the result is written to startDate
 * or endDate. refreshDates then redraws the labels, the error styling and the validate button from
 * those two fields. createIntent supplies the initial values as extras, and validate puts the
 * current values into the result before finishing. CalendarDateValidator limits which days the day
 * picker offers, based on the current start.
 */
package hr.vellenex.event.gathering.creation.form.date

import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.analytics.enableEdgeToEdge
import app.analytics.getActivityColor
import app.analytics.rootView
import app.analytics.setDebouncedClick
import app.base.ui.BindingActivity
import app.common.isTrue
import theme.BottomSheetStyles
import designsystem.color.ColorResources
import app.resources2.StringResources.ResourceIds
import app.util.DateFormatProvider
import app.util.TimeSource
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import hr.vellenex.event.databinding.ActivityCreateGatheringDateBinding
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.inject
import util.date.formatDateTime
import util.date.toEpochMillis

class GatheringDateFormActivity : BindingActivity() {
    private var startDate: OffsetDateTime? = null

    private var endDate: OffsetDateTime? = null

    override val binding: ActivityCreateGatheringDateBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityCreateGatheringDateBinding.inflate(layoutInflater)
    }

    private val formatter by inject<DateFormatProvider>()

    private val clock: TimeSource by inject()

    /**
     * selectedDate carries the picked day, and this method replaces only its hour and minute
     * before storing it.
     */
    private fun showTimePicker(isStartDate: Boolean, selectedDate: OffsetDateTime) {
        // The picker's initial time is the field being edited, else the start plus two hours, else
        // now. For example, editing an empty end when the start is 18:00 opens the picker at
        // 20:00.
        val time = (if (isStartDate) startDate else endDate) ?:
        startDate?.plusHours(2) ?: clock.offsetDateTime()
        TimePickerDialog(
            this,
            { _, hourOfDay, minute ->
                val selectedDateTime = selectedDate.withHour(hourOfDay).withMinute(minute)
                if (isStartDate) {
                    startDate = selectedDateTime
                } else {
                    endDate = selectedDateTime
                }
                refreshDates()
            },
            time.hour,
            time.minute,
            true,
        ).show()
    }

    private fun showDatePicker(isStartDate: Boolean) {
        // The picker's initial day is the field being edited, else the start, else today, cut to
        // midnight.
        val time = ((if (isStartDate) startDate else endDate) ?:
        startDate ?: clock.offsetDateTime()
        ).truncatedTo(ChronoUnit.DAYS)
        // The validator gets the start as it is now, so end days before the start's day are
        // disabled.
        val constraintsBuilder: CalendarConstraints.Builder = CalendarConstraints.Builder().setValidator(CalendarDateValidator(isStartDate, startDate))
        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setCalendarConstraints(
                constraintsBuilder.build(),
            )
            .setSelection(
                time.withOffsetSameLocal(ZoneOffset.UTC).toEpochMillis(),
            )
            .setTitleText(if (isStartDate) ResourceIds.startDatePickerTitle else ResourceIds.endDatePickerTitle)
            .build()
        datePicker.addOnPositiveButtonClickListener { dateInMillis ->
            val selectedDate = Instant.ofEpochMilli(dateInMillis)
                .atZone(ZoneOffset.UTC).withZoneSameLocal(ZoneId.systemDefault())
                .toOffsetDateTime().truncatedTo(ChronoUnit.HOURS)
            showTimePicker(isStartDate, selectedDate)
        }
        datePicker.show(supportFragmentManager, null)
    }

    private fun refreshDates() {
        val start = startDate
        val end = endDate
        binding.fromButton.text = if (start == null) getString(ResourceIds.noDateSelected) else start.formatDateTime(formatter.dayMonthTime)
        binding.toButton.text = if (end == null) getString(ResourceIds.noDateSelected) else end.formatDateTime(formatter.dayMonthTime)
        // The end is compared against the start, or against the current time from clock when no
        // start is set.
        val hasError = (end?.isBefore(start ?: clock.offsetDateTime())).isTrue()
        if (hasError) {
            binding.dateText.setTextColor(getActivityColor(ColorResources.error))
            binding.spacer.setBackgroundColor(getActivityColor(ColorResources.error))
            binding.errorTextView.visibility = View.VISIBLE
        } else {
            // The color is set after the text appearance, because applying an appearance can
            // overwrite the text color.
            binding.dateText.setTextAppearance(BottomSheetStyles.textAppearanceDefault)
            binding.dateText.setTextColor(getActivityColor(ColorResources.textDefault))
            binding.spacer.setBackgroundColor(getActivityColor(ColorResources.backgroundDefault))
            binding.errorTextView.visibility = View.GONE
        }

        // The button shows only when both values are set and the end is equal to or after the
        // start. Equal times are accepted here and do not raise the error above.
        binding.validateButton.visibility = if (end != null && start != null && (end.isAfter(start) || end == start)) View.VISIBLE else View.GONE
    }

    /**
     * The single-argument getSerializableExtra used below API 33 is deprecated, hence the
     * suppression.
     */
    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Sets the validate button's bottom margin to the navigation bar inset so the button stays
        // above it. The insets are returned unchanged for other views.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val layoutParams = binding.validateButton.layoutParams as ConstraintLayout.LayoutParams

            layoutParams.setMargins(
                layoutParams.leftMargin,
                layoutParams.topMargin,
                layoutParams.rightMargin,
                systemInsets.bottom,
            )
            binding.validateButton.layoutParams = layoutParams
            insets
        }
        setSupportActionBar(binding.toolbar)

        startDate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(EXTRA_STARTS_ON, OffsetDateTime::class.java)
        } else {
            // as? makes a missing extra or one of another type give null instead of throwing.
            intent.getSerializableExtra(EXTRA_STARTS_ON) as? OffsetDateTime
        }

        endDate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(EXTRA_ENDS_ON, OffsetDateTime::class.java)
        } else {
            intent.getSerializableExtra(EXTRA_ENDS_ON) as? OffsetDateTime
        }

        binding.fromButton.setDebouncedClick {
            showDatePicker(true)
        }

        binding.toButton.setDebouncedClick {
            showDatePicker(false)
        }

        // The button is only visible when both dates are set, so both extras carry values here.
        binding.validateButton.setDebouncedClick {
            setResult(
                RESULT_OK,
                Intent()
                    .putExtra(RESULT_STARTS_ON, startDate)
                    .putExtra(RESULT_ENDS_ON, endDate),
            )
            finish()
        }
        // Runs once at startup so the values passed in the intent are displayed and checked right
        // away.
        refreshDates()
    }

    // Start dates may be picked from today on, end dates from the day of the current start on.
    // The picker keeps it in its saved state; the system reads CREATOR (so the class is not private) to rebuild it
    // from the kind and the earliest day.
    class CalendarDateValidator(
        private val isStartDate: Boolean,
        currentStart: OffsetDateTime?,
    ) : CalendarConstraints.DateValidator {
        /**
         * Midnight of today, taken from the system clock rather than the injected clock. It is
         * recomputed whenever the validator is built, including when it is rebuilt from a parcel.
         */
        private val today = OffsetDateTime.now().truncatedTo(ChronoUnit.DAYS)

        /**
         * Without a current start, end days are limited to today onward, the same as start days.
         */
        private val earliestDate = (currentStart ?: OffsetDateTime.now()).truncatedTo(ChronoUnit.DAYS)

        override fun describeContents(): Int = 0

        override fun isValid(date: Long): Boolean {
            // date is UTC midnight of a candidate day. Keeping its fields in the system zone makes
            // it comparable with the local-midnight bounds. For example, a day at or after today
            // passes the start check.
            val utcDate: OffsetDateTime = Instant.ofEpochMilli(date).atZone(ZoneOffset.UTC).withZoneSameLocal(ZoneId.systemDefault()).toOffsetDateTime()
            return if (isStartDate) utcDate.isAfter(today) || utcDate == today
            else utcDate.isAfter(earliestDate) || utcDate == earliestDate
        }

        override fun writeToParcel(
            dest: Parcel,
            flags: Int,
        ) {
            // Only the kind and earliestDate are written, and createFromParcel reads them back in
            // that order. Rebuilding passes earliestDate as the start, and truncating it again
            // leaves it unchanged.
            dest.writeInt(if (isStartDate) 1 else 0)
            dest.writeSerializable(earliestDate)
        }

        companion object CREATOR : Parcelable.Creator<CalendarDateValidator> {
            override fun createFromParcel(source: Parcel) =
                CalendarDateValidator(source.readInt() == 1, source.readSerializable() as OffsetDateTime)

            override fun newArray(size: Int) = arrayOfNulls<CalendarDateValidator>(size)
        }
    }

    companion object {
        private const val EXTRA_STARTS_ON = "extra_starts_on"
        private const val EXTRA_ENDS_ON = "extra_ends_on"
        private const val RESULT_STARTS_ON = "result_starts_on"
        private const val RESULT_ENDS_ON = "result_ends_on"

        /**
         * Either argument may be null. The activity then reads that extra back as null and shows
         * the no-date text.
         */
        fun createIntent(
            context: Context,
            startsOn: OffsetDateTime?,
            endsOn: OffsetDateTime?,
        ): Intent {
            return Intent(context, GatheringDateFormActivity::class.java)
                .putExtra(EXTRA_STARTS_ON, startsOn)
                .putExtra(EXTRA_ENDS_ON, endsOn)
        }
    }
}
