/*
 * Lists the reasons an activity may be unavailable, each carrying its display string resource.
 */
package app.eventdetail

import androidx.annotation.StringRes
import app.resources2.StringResources

enum class ActivityUnavailableReason(@StringRes val wording: Int) {
    GATHERING_NO_SEAT_REMAINING(StringResources.gathering_no_seat_remaining),
    GATHERING_CLOSED(StringResources.gathering_closed),
    POT_CLOSED(StringResources.pot_closed)
}
