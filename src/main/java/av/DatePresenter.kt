package av

import android.text.format.DateUtils
import java.time.ZonedDateTime

/** A message's date relative to now ("5 min ago", "yesterday"). */
class DatePresenter {
    fun formatDate(date: ZonedDateTime?): String? = date?.let {
        DateUtils.getRelativeTimeSpanString(
            it.toInstant().toEpochMilli(),
            System.currentTimeMillis(),
            DateUtils.MINUTE_IN_MILLIS,
        ).toString()
    }
}
