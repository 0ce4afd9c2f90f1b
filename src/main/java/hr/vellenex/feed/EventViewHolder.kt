/*
 * Binds one upcoming-event feed item to a row that shows an avatar, a date and a message with
 * highlighted parts. bind sets up the avatar and click listeners first, then calls bindEventText,
 * which picks the message by event type and by whether the event is the current user's own.
 * makeBoldText then styles each highlighted substring. The order matters: bindEventText's fallback
 * branch clears the root click listener that bind set just before. Because the holder is recycled,
 * every listener is either set or cleared on each bind.
 */
package hr.vellenex.feed

import android.text.SpannableStringBuilder
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.analytics.applyTextAppearance
import app.analytics.intToPx
import app.analytics.setDebouncedClickListener
import app.donations.LayoutIds
import app.resources2.StringResources.ActivityPlurals
import app.resources2.StringResources.ResourceIds
import app.userformat.formatFullName
import app.userformat.showInitialsAvatar
import app.util.DateFormatProvider
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.feed.databinding.ItemFeedEventBinding
import praise.origin.PraiseOrigin
import util.date.formatDate
import util.date.getAgeInYears
import widget.adapter.ItemViewHolder

class EventViewHolder(
    parent: ViewGroup,
    private val listener: ItemListener,
    private val dateFormatProvider: DateFormatProvider,
) : ItemViewHolder<FeedItem.UpcomingEvent>(
    parent,
    LayoutIds.itemFeedEvent,
) {
    /**
     * Created once per holder and reused for every later bind of a recycled view.
     */
    private val binding: ItemFeedEventBinding = ItemFeedEventBinding.bind(itemView)

    private fun bindEventText(eventType: PraiseOrigin, event: Event, isCurrentUser: Boolean) {
        val mate = event.mate
        val firstName = mate?.let { formatFullName(mate) }.orEmpty()
        val company = event.program
        val companyName = company?.name.orEmpty()
        // Whole years since the program's hiredAt date. It is the quantity that selects the plural
        // form for the PRO_BIRTHDAY strings.
        val age = company?.hiredAt.getAgeInYears()
        // Own events never show the action button, and the fallback branch below also hides it for
        // any other pair.
        binding.actionButton.isVisible = !isCurrentUser

        // Pairing the type with the ownership flag maps each combination to its own string. For
        // example, BIRTHDAY to false formats the mate's full name into the text and bolds that
        // name, while BIRTHDAY to true bolds a separate highlight string.
        when (eventType to isCurrentUser) {
            PraiseOrigin.BIRTHDAY to false -> {
                val text = context.getString(ResourceIds.birthdayMate, firstName)
                binding.secondText.text = makeBoldText(text, firstName)
            }
            PraiseOrigin.BIRTHDAY to true -> {
                val text = context.getString(ResourceIds.birthdayOwn)
                binding.secondText.text = makeBoldText(text, context.getString(ResourceIds.birthdayOwnHighlight))
            }
            PraiseOrigin.ONBOARDING to false -> {
                val text = context.getString(ResourceIds.onboardingMate, firstName)
                binding.secondText.text = makeBoldText(text, firstName)
            }
            PraiseOrigin.ONBOARDING to true -> {
                val text = context.getString(ResourceIds.onboardingOwn, companyName)
                binding.secondText.text = makeBoldText(text, context.getString(ResourceIds.onboardingOwnHighlight, companyName))
            }
            PraiseOrigin.PRO_BIRTHDAY to false -> {
                // age is passed twice, once as the plural quantity and once as a format argument,
                // so a value of 3 selects the plural form and also prints 3.
                val text12 = context.resources.getQuantityString(ActivityPlurals.proBirthdayMateHighlight, age, age, companyName)
                val text1 = context.resources.getQuantityString(ActivityPlurals.proBirthdayMate, age, firstName, age)
                binding.secondText.text = makeBoldText(text1, firstName, text12)
            }
            PraiseOrigin.PRO_BIRTHDAY to true -> {
                val first = context.resources.getQuantityString(ActivityPlurals.proBirthdayOwnHighlight, age, age, companyName)
                binding.secondText.text = makeBoldText(
                    text = context.resources.getQuantityString(ActivityPlurals.proBirthdayOwn, age, age, companyName),
                    first,
                )
            }
            else -> {
                // Types not listed above show only the name with no action and no click on the
                // row. This overrides the root listener that bind set earlier.
                binding.secondText.text = firstName
                binding.actionButton.isVisible = false
                binding.root.setDebouncedClickListener(block = null)
            }
        }
    }

    /**
     * Applies the text appearance once for each highlighted part. With no parts, the plain text is
     * returned unstyled.
     */
    private fun makeBoldText(text: String, vararg boldPart: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder(text)

        boldPart.forEach {
            spannableStringBuilder.applyTextAppearance(context, it)
        }
        return spannableStringBuilder
    }

    override fun bind(item: FeedItem.UpcomingEvent) {
        super.bind(item)
        val event = item.data

        val mate = event.mate
        // The avatar is hidden when there is no mate. The else branch clears its listener so a
        // recycled row cannot open a previous mate.
        binding.image.isVisible = mate != null
        if (mate != null) {
            binding.image.showInitialsAvatar(mate, 44.intToPx())
            binding.image.setDebouncedClickListener { listener.onMateSelected(mate) }
        } else {
            binding.image.setDebouncedClickListener(block = null)
        }

        // The row and the action button share one handler. It is cleared for own events so a
        // recycled row never keeps a stale listener.
        listOf(binding.root, binding.actionButton).forEach {
            if (item.isCurrentUser) {
                it.setDebouncedClickListener(block = null)
            } else {
                it.setDebouncedClickListener { listener.onEventSelected(item) }
            }
        }

        // Must run after the listener loop, because its fallback branch disables the root click.
        bindEventText(event.type, event, item.isCurrentUser)

        // Shows the event date using the provider's day and month pattern.
        binding.firstText.text = event.date.formatDate(dateFormatProvider.dayMonth)
    }
}
