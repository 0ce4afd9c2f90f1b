/*
 * Models the rows of the feed as a sealed FeedItem. EventItem carries what EventItemViewHolder
 * binds: lists of mates with separate total counts, a string resource for the button text, and
 * navigation destinations for the clicks.
 */
package feed.event

import androidx.annotation.StringRes
import app.navigation.BottomSheetDestination
import app.navigation.NavDestination
import hr.vellenex.core.remotemodels.activities.PraiseCategory
import hr.vellenex.core.remotemodels.mate.Mate

sealed class FeedItem {
    /**
     * The totals can be larger than the list sizes, so the stacks get both the shown mates and the
     * full count.
     */
    data class EventItem(
        val celebratedMates: List<Mate>?,
        val title: String?,
        val description: String?,
        val firstCelebrantMates: List<Mate>?,
        val totalCelebratedCount: Int,
        val totalCelebrantsCount: Int,
        @StringRes val buttonText: Int,
        val buttonAction: NavDestination,
        val celebratedStackAction: BottomSheetDestination?,
        val celebratedMate: Mate?,
        val programValues: List<String>?,
        val category: PraiseCategory?,
        val teamName: String?
    ) : FeedItem()
}
