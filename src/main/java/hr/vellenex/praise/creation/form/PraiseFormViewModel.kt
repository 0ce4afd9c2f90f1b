/*
 * Defines what a praise form view model must do. It exposes the selectable values and a nullable
 * screen state as StateFlows. It takes edits to the text, values, end date and privacy, and then a
 * submit. ScreenState bundles what the form shows and checks whether the text is valid. The
 * companion fixes the limits on text length and value count.
 */
package hr.vellenex.praise.creation.form

import androidx.annotation.StringRes
import androidx.lifecycle.DefaultLifecycleObserver
import hr.vellenex.core.remotemodels.activities.ProgramValue
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import app.profile.BaseViewModel
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.StateFlow

abstract class PraiseFormViewModel : BaseViewModel(), DefaultLifecycleObserver {
    data class SelectableProgramValue(val value: ProgramValue, val isSelected: Boolean)

    data class AvailableCustomEndDate(
        val date: OffsetDateTime,
        val displayedDate: String
    )

    data class CelebratedUsers(
        val celebratedUserVisible: List<DisplayableUser>,
        val celebratedUserTotal: Int,
        val celebratedMatesFormatted: String
    )

    data class ScreenState(
        @StringRes
        val topTitle: Int,
        val text: String,
        val counter: String,
        val celebratedUsers: CelebratedUsers,
        val isSubmitting: Boolean,
        val isPrivate: Boolean,
        val isPrivacyFrozen: Boolean,
        val availableDates: List<AvailableCustomEndDate>,
        val selectedDate: AvailableCustomEndDate?
    ) {
        /**
         * True only when the text has a non-blank character, is at least minTextLength long and
         * there is at least one celebrated user. With minTextLength 1, "a" passes and "  " fails
         * the isNotBlank check.
         */
        val isValidText
            get() = text.isNotBlank() && text.length >= minTextLength && celebratedUsers.celebratedUserTotal > 0

        /**
         * True for zero or one available date, so there is no choice between end dates to offer.
         */
        fun hasAtMostOneDate() = availableDates.size <= 1
    }

    abstract val selectableValues: StateFlow<List<SelectableProgramValue>>
    abstract fun toggleValue(programValue: ProgramValue)

    abstract val screenState: StateFlow<ScreenState?>

    abstract fun selectDate(dateSelected: AvailableCustomEndDate)

    abstract fun updateText(text: String)

    abstract fun setPrivate(isPrivate: Boolean)

    abstract fun submit()

    /** The companion's limits, which subclasses cannot read directly. */
    protected fun readMaxTextLength() = maxTextLength

    protected fun readMaxValueCount() = maxValueCount

    companion object {
        /**
         * ScreenState.isValidText reads minTextLength directly. Subclasses reach the two maximums
         * through the protected read functions above.
         */
        protected val maxTextLength = 140
        protected val minTextLength = 1
        protected val maxValueCount = 4
    }
}
