/*
 * Models summary rows that each have a title, a description and an optional drawable resource.
 * Three variants take a drawable defaulting to an EventDefaults resource and expose it through
 * drawableRes. Participants keeps the base null drawable and holds a list of users instead.
 */
package hr.vellenex.event.common.detail

import androidx.annotation.DrawableRes
import defaults.EventDefaults
import hr.vellenex.widget.helper.interfaces.DisplayableUser

sealed class SummaryItem {
    abstract val title: String
    abstract val description: String
    /**
     * Null means the row has no drawable; variants that have one override this with a non-null
     * getter.
     */
    open val drawableRes: Int? = null

    data class CalendarInfo(
        override val title: String,
        override val description: String,
        val isImportant: Boolean = false,
        @DrawableRes private val drawable: Int = EventDefaults.calendarDrawable,
    ) : SummaryItem() {
        /**
         * The getter exposes the private constructor value, so the drawable still takes part in
         * equals and copy.
         */
        override val drawableRes: Int
            get() = drawable
    }

    data class TotalAmount(
        override val title: String,
        override val description: String,
        @DrawableRes private val drawable: Int = EventDefaults.totalAmountDrawable,
    ) : SummaryItem() {
        override val drawableRes: Int
            get() = drawable
    }

    data class ExternalLink(
        override val title: String,
        override val description: String,
        @DrawableRes private val drawable: Int = EventDefaults.externalLinkDrawable,
    ) : SummaryItem() {
        override val drawableRes: Int
            get() = drawable
    }

    /**
     * Does not override drawableRes, so it stays null.
     */
    data class Participants(
        val firstParticipants: List<DisplayableUser>,
        override val title: String,
        override val description: String,
    ) : SummaryItem()
}
