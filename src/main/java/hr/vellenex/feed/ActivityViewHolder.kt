/*
 * Binds a feed row for one of the user's upcoming social activities on top of
 * SocialActivityViewHolder. bind runs the base binding and bindActivity, swaps the thumbnail for a
 * tinted chart icon on campaign items, and sends the item's action to the listener on click. The
 * overridden hooks keep the action card, status view and countdown hidden or empty. bindBadge
 * instead writes one date label into dateView, using the TimeSource clock and DateFormatProvider
 * patterns.
 */
package hr.vellenex.feed

import android.text.SpannedString
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import app.analytics.getContextColor
import app.analytics.setDebouncedClickListener
import app.donations.LayoutIds
import app.donations.ViewIds
import app.resources2.StringResources.ResourceIds
import app.util.DateFormatProvider
import app.util.TimeSource
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.activities.GatheringCategory
import hr.vellenex.core.remotemodels.activities.RepresentedType
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.widget.view.superellipse.SuperEllipseImageView
import theme.BottomSheetStyles
import designsystem.color.ColorResources as ColorRes
import util.date.daysUntil
import util.extensions.isSameDay
import util.extensions.toSystemZone

class ActivityViewHolder(
  parent: ViewGroup,
  private val khronos: TimeSource,
  private val listener: ItemListener,
  private val dateFormatProvider: DateFormatProvider,
) : SocialActivityViewHolder<FeedItem.MyUpcomingActivity>(parent, LayoutIds.item_feed_upcoming_activity, dateFormatProvider) {
  private val icon = itemView.requireViewById<SuperEllipseImageView>(ViewIds.icon)

  override fun bind(item: FeedItem.MyUpcomingActivity) {
    super.bind(item)

    bindActivity(item.data)

    // Both visibilities are set on every bind because holders are recycled, so a campaign row
    // reused for a normal activity gets its thumbnail back.
    val isAdImage = item.data.representedType == RepresentedType.CAMPAIGN
    thumbnail.visibility = if (!isAdImage) View.VISIBLE else View.GONE
    icon.visibility = if (isAdImage) View.VISIBLE else View.GONE

    // Icon styling is applied only for campaigns; for other items the icon is GONE, so leftover
    // styling never shows.
    if (item.data.representedType == RepresentedType.CAMPAIGN) {
      icon.setImageResource(Icon2.Chart.drawableId)
      icon.setBackgroundColor(context.getContextColor(ColorRes.icon_background))
      icon.setColorFilter(context.getContextColor(ColorRes.icon_tint))
    }

    itemView.setDebouncedClickListener {
      listener.onEventAction(item.itemAction)
    }
  }

  override fun buildSubtitle(
    socialActivity: SocialActivity,
    category: GatheringCategory,
  ): SpannedString = buildActivityType(category, socialActivity, false)

  override fun bindActions(socialActivity: SocialActivity) {
    // cardView and statusView are nullable in the base holder, and the ?. skips them when the
    // layout lacks them.
    cardView?.isVisible = false
  }

  override fun bindDetails(socialActivity: SocialActivity) {
    statusView?.isVisible = false
  }

  /**
   * Left empty so no countdown is bound; bindBadge hides countdownView itself.
   */
  override fun bindCountdown(socialActivity: SocialActivity) {}

  override fun bindBadge(
    socialActivity: SocialActivity,
  ) {
    // The current time is read once, so every comparison in the branches uses the same instant.
    val now = khronos.offsetDateTime()

    val daysUntil: Int
    val countdownText = when {
      // Pots count days to their end, or to their start when there is no end. For example,
      // daysUntil 3 gives a highlighted "days left" text with 3, daysUntil 0 or below gives the
      // last-day text, and 6 gives the end date formatted as day and month name.
      socialActivity.representedType == RepresentedType.POT -> {
        val activityEnd = socialActivity.endTimeLocal ?: socialActivity.startTimeLocal
        daysUntil = now.daysUntil(activityEnd)
        if (daysUntil <= 4) {
          TextViewCompat.setTextAppearance(dateView, BottomSheetStyles.highlighted_time)
          dateView.setTextColor(context.getContextColor(ColorRes.time_highlight))
        }

        when {
          // 0 - 1 day left
          daysUntil <= 1 -> context.getString(ResourceIds.feed_pot_last_day)
          // 2 - 4 days left
          daysUntil <= 4 -> context.getString(ResourceIds.feed_pot_days_left, daysUntil)
          // More than 4 days left
          else -> {
            socialActivity.endTimeLocal?.format(dateFormatProvider.dayMonthName) ?: socialActivity.startTimeLocal.format(
              dateFormatProvider.dayMonthName,
            )
          }
        }
      }
      // A same-day start is highlighted and shown as "today at" a time. The time is taken from
      // startTime converted to the system zone, not from startTimeLocal.
      socialActivity.startTimeLocal.isSameDay(now) -> {
        TextViewCompat.setTextAppearance(dateView, BottomSheetStyles.highlighted_time)
        dateView.setTextColor(context.getContextColor(ColorRes.time_highlight))
        val time = socialActivity.startTime.toSystemZone().format(dateFormatProvider.time)
        context.getString(ResourceIds.feed_today_at, time)
      }
      else -> socialActivity.startTimeLocal.format(dateFormatProvider.dayMonthTime)
    }

    // The countdown view stays hidden and the date view always carries the label.
    countdownView.isVisible = false
    dateView.isVisible = true
    dateView.text = countdownText
  }
}
