/*
 * Lets the user view and change a deadline, then returns it to the caller as a string in the
 * provider's ISO zoned format. createIntent passes in the current value, and loadDeadline shows it
 * in full-date form. Tapping the deadline row opens a Material date picker, whose choice
 * overwrites deadlineValue and the label. The confirm button returns whatever deadlineValue holds
 * at that moment, which may still be the original value or null. The Up button acts as back and
 * sets no result.
 */
package hr.vellenex.pots.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.analytics.enableEdgeToEdge
import app.analytics.rootView
import app.analytics.setDebouncedClickListener
import app.base.ui.BindingActivity
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import util.date.formatDateTime
import util.date.fromEpochMillis
import util.date.reformatDate
import util.date.toEpochMillis
import app.resources2.StringResources.ResourceIds
import hr.vellenex.pots.databinding.ActivityDeadlineBinding
import kotlinx.parcelize.Parcelize
import org.koin.android.ext.android.inject
import app.resources2.StringResources
import app.util.DateFormatProvider
import app.util.TimeSource
import java.time.OffsetDateTime
import java.util.concurrent.TimeUnit

class DeadlineActivity : BindingActivity() {

    override val binding: ActivityDeadlineBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityDeadlineBinding.inflate(layoutInflater)
    }

    private val dateFormatProvider by inject<DateFormatProvider>()
    private val timeSource by inject<TimeSource>()

    /**
     * Kept in the ISO zoned format both on input and on output; only the label uses the full-date
     * form.
     */
    private var deadlineValue: String? = null
    /**
     * Captured once in onCreate and used as the base for the picker's opening, start and default
     * selection, so it must be set before showDatePicker runs.
     */
    private lateinit var now: OffsetDateTime

    private fun setUpConfirmButton() = binding.bottomButton.setDebouncedClickListener {
        val returnIntent = Intent().apply {
            putExtra("deadline", deadlineValue)
        }
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    private fun loadDeadline() {
        deadlineValue = intent.getStringExtra("deadline")
        binding.deadlineTxt.text = deadlineValue?.reformatDate(
            dateFormatProvider.isoZonedDateTime,
            dateFormatProvider.fullDate
        )
        binding.deadlineLayout.setDebouncedClickListener {
            showDatePicker()
        }
    }

    private fun setUpToolbar() = setSupportActionBar(findViewById(ResourceIds.toolbar)).also {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        now = timeSource.offsetDateTime()
        setUpToolbar()
        loadDeadline()
        setUpConfirmButton()
        // Edge-to-edge lets content draw under the system bars, so the root is padded by the
        // status bar's top and the navigation bar's bottom; the insets are returned unconsumed for
        // other listeners.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
            val navigation = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val status = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            binding.root.updatePadding(bottom = navigation.bottom, top = status.top)
            insets
        }
    }

    private fun showDatePicker() {
        val builder: MaterialDatePicker.Builder<Long> = MaterialDatePicker.Builder.datePicker()
        // Unlike now, the end bound is taken fresh each time the picker opens, so the picker
        // allows dates from now up to one year ahead.
        val endDay = timeSource.offsetDateTime().plusYears(1)
        val constraintsBuilder: CalendarConstraints.Builder = CalendarConstraints.Builder()
            .setOpenAt(now.toEpochMillis())
            .setStart(now.toEpochMillis())
            .setValidator(CustomDateValidator())
            .setEnd(endDay.toEpochMillis())
        builder.apply {
            setTitleText(StringResources.deadlinePickerTitle)
            // Preselects the next day: with now at T ms, the selection is T + 86,400,000.
            setSelection(now.toEpochMillis() + TimeUnit.DAYS.toMillis(1))
            setCalendarConstraints(constraintsBuilder.build())
        }
        val picker = builder.build().also {
            it.addOnPositiveButtonClickListener { timestamp ->
                deadlineValue = timestamp.fromEpochMillis().formatDateTime(dateFormatProvider.isoZonedDateTime)
                binding.deadlineTxt.text = deadlineValue?.reformatDate(
                    dateFormatProvider.isoZonedDateTime,
                    dateFormatProvider.fullDate
                )
            }
        }
        picker.show(supportFragmentManager, picker.toString())
    }

    // Accepts only dates later than the current moment.
    @Parcelize
    class CustomDateValidator : CalendarConstraints.DateValidator {
        /**
         * Uses the system clock at each check rather than timeSource. Since the picker hands each
         * day over as its start in UTC, today itself is not later than now and is rejected.
         */
        override fun isValid(date: Long) = date > OffsetDateTime.now().toEpochMillis()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            // Routes Up through the back dispatcher, so the screen closes without setResult and
            // the caller sees a cancelled result.
            onBackPressedDispatcher.onBackPressed()
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {
        fun createIntent(
            context: Context,
            deadline: String?
        ) = Intent(context, DeadlineActivity::class.java).apply {
            putExtra("deadline", deadline)
        }
    }
}
