/*
 * Binds a feed row for an activity that is under way right now, using the injected time source for
 * every "now" comparison. After the base binding it renders the activity data, and the overridden
 * hooks fill in the subtitle, the capacity card, the article description, the participant avatars
 * and the countdown or days-left badge. A click on the row passes the item's own action to the
 * listener.
 */
package hr.vellenex.feed

import app.socialactivity.countLabel
import android.text.SpannedString
import android.view.ViewGroup
import androidx.core.view.isVisible
import designsystem.color.ColorResources as ColorIds
import util.extensions.isToday
import util.date.daysUntil
import util.date.toEpochMillis
import app.donations.LayoutIds
import hr.vellenex.core.remotemodels.activities.GatheringCategory
import hr.vellenex.core.remotemodels.activities.RepresentedType
import hr.vellenex.core.remotemodels.activities.SocialActivity
import app.resources2.StringResources.ResourceIds
import app.util.DateFormatProvider
import app.util.TimeSource
import app.analytics.getContextColor
import app.analytics.setDebouncedClickListener

class CurrentActivityViewHolder(
    parent: ViewGroup,
    private val khronos: TimeSource,
    private val listener: ItemListener,
    private val dateFormatProvider: DateFormatProvider

) : SocialActivityViewHolder<FeedItem.CurrentActivity>(
    parent,
    LayoutIds.item_current_activity, dateFormatProvider = dateFormatProvider
) {
    override fun bind(item: FeedItem.CurrentActivity) {
        super.bind(item)
        bindActivity(item.data)
        // The listener is set again on every bind, so a recycled row sends the action of the item
        // it now shows.
        itemView.setDebouncedClickListener {
            listener.onEventAction(item.itemAction)
        }
    }

    override fun buildSubtitle(
        socialActivity: SocialActivity,
        category: GatheringCategory
    ): SpannedString {
        return buildActivityType(category, socialActivity)
    }

    override fun bindActions(socialActivity: SocialActivity) {
        // The capacity card is shown only for gatherings with tracked capacity. Every other case
        // hides it, so a recycled view never keeps the previous item's card.
        if (socialActivity.representedType == RepresentedType.GATHERING && socialActivity.isCapacityTracked) {
            captionView?.text = socialActivity.countLabel(context.resources)
            val remaining = socialActivity.remainingCapacity
            // First is the caption text color, second the card background color
            val (textColor, backgroundColor) = if (remaining != null && remaining != 0) {
                if (socialActivity.fillRatio in 0f..0.2f) {
                    ColorIds.capacityLowText to ColorIds.capacityLowBackground
                } else {
                    ColorIds.capacityText to ColorIds.capacityBackground
                }
            } else {
                ColorIds.capacityNoneText to ColorIds.capacityNoneBackground
            }
            captionView?.setTextColor(context.getContextColor(textColor))
            cardView?.setCardBackgroundColor(context.getContextColor(backgroundColor))
            cardView?.isVisible = true
        } else {
            cardView?.isVisible = false
        }
    }

    override fun bindDetails(socialActivity: SocialActivity) {
        // The status line appears only for articles with a non-blank description. For any other
        // type its text is cleared to null.
        statusView?.isVisible =
            socialActivity.representedType == RepresentedType.ARTICLE && !socialActivity.description.isNullOrBlank()
        statusView?.text = when (socialActivity.representedType) {
            RepresentedType.ARTICLE -> socialActivity.description
            else -> null
        }
    }

    override fun bindCountdown(socialActivity: SocialActivity) {
        // The avatar stack shows at most 16 users. It is hidden when the total count is zero, even
        // though the users are still set.
        avatarStack?.usersLimits = 16
        val total = socialActivity.participantsTotalCount
        avatarStack?.setUsers(
            socialActivity.firstParticipants, total
        )
        avatarStack?.isVisible = socialActivity.participantsTotalCount > 0
    }

    override fun bindBadge(socialActivity: SocialActivity) {
        val endTime = socialActivity.endTimeLocal
        val now = khronos.offsetDateTime()
        // Countdown only for activities ending today within the next two hours
        countdownView.isVisible = endTime != null && endTime.isToday() && endTime.isAfter(now) && now.plusHours(2).isAfter(endTime)
        if (countdownView.isVisible) {
            endTime?.let { countdownView.setDate(endTime.toEpochMillis()) }
        }
        // The day count uses the end time, or the start time when there is no end. The label is
        // visible only for POT activities within 7 days and when no countdown is showing. Any
        // value of 1 or less, including 0 or a negative one, gets the one-day text.
        val days = now.daysUntil(endTime ?: socialActivity.startTimeLocal)
        dateView?.let {
            it.isVisible =
                socialActivity.representedType == RepresentedType.POT && days <= 7 && !countdownView.isVisible
            it.text = when {
                days <= 1 -> context.getString(ResourceIds.oneDayLeft)
                else -> context.getString(ResourceIds.daysLeft, days)
            }
        }
    }

    companion object
}
