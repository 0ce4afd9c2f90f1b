/*
 * Models every row of a notifications feed as one closed set of variants: an empty placeholder, a
 * header, and fourteen card variants. Each card carries an id, unread and just-now flags, an
 * optional avatar, a description with bold text, and an optional age label. Cards differ in the
 * target id they carry and in whether they have a template, an event or a button. Because the
 * class is sealed, a `when` over it can be exhaustive, so adding a variant makes every such `when`
 * handle it. getItemId reads a card's id without matching on the variant.
 */
package notifications

import hr.vellenex.core.remotemodels.activities.RepresentedType
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.core.remotemodels.notifications.NotificationTemplate
import hr.vellenex.core.remotemodels.notifications.NotificationsStatus
import widget.status.StatusIcon

/**
 * Only the card variants implement FeedItem and NotificationCard; getItemId depends on that split.
 */
sealed class FeedEntry {
    /**
     * Singleton with no data, so all empty rows are the same instance; it is not a FeedItem, so
     * its item id is null.
     */
    object Empty : FeedEntry()

    /**
     * The only non-card variant with data; being no FeedItem, it has no item id.
     */
    data class NotificationHeader(val justNow: Boolean) : FeedEntry()

    /**
     * The only variant carrying both status and representedType; activityId and potId are both
     * nullable, so either target may be absent.
     */
    data class SocialActivity(
        override val id: String,
        val activityId: String?,
        val potId: String?,
        val representedType: RepresentedType?,
        val status: NotificationsStatus,
        val template: NotificationTemplate,
        val isUnread: Boolean,
        override val isEventJustNow: Boolean,
        val avatar: StatusIcon?,
        val description: String,
        val descriptionBoldParts: List<String>,
        val ageLabel: String?,
        val button: NotificationButton?
    ) : FeedEntry(), FeedItem, NotificationCard

    /**
     * Carries no target id and no template, only display text, avatar and button.
     */
    data class SocialLearning(
        override val id: String,
        val isUnread: Boolean,
        override val isEventJustNow: Boolean,
        val avatar: StatusIcon?,
        val description: String,
        val descriptionBoldParts: List<String>,
        val ageLabel: String?,
        val button: NotificationButton?
    ) : FeedEntry(), FeedItem, NotificationCard

    /**
     * One of three variants with a template, next to SocialActivity and Pot.
     */
    data class Praise(
        override val id: String,
        val activityId: String?,
        val template: NotificationTemplate,
        val isUnread: Boolean,
        override val isEventJustNow: Boolean,
        val avatar: StatusIcon?,
        val description: String,
        val descriptionBoldParts: List<String>,
        val ageLabel: String?,
        val button: NotificationButton?
    ) : FeedEntry(), FeedItem, NotificationCard

    data class Pot(
        override val id: String,
        val potId: String?,
        val template: NotificationTemplate,
        val isUnread: Boolean,
        override val isEventJustNow: Boolean,
        val avatar: StatusIcon?,
        val description: String,
        val descriptionBoldParts: List<String>,
        val ageLabel: String?,
        val button: NotificationButton?
    ) : FeedEntry(), FeedItem, NotificationCard

    /**
     * Its target is a nullable personal wallet id rather than an activity or pot.
     */
    data class Payment(
        override val id: String,
        val personalWalletId: String?,
        val isUnread: Boolean,
        override val isEventJustNow: Boolean,
        val avatar: StatusIcon?,
        val description: String,
        val descriptionBoldParts: List<String>,
        val ageLabel: String?,
        val button: NotificationButton?
    ) : FeedEntry(), FeedItem, NotificationCard

    /**
     * Same fields as SocialLearning, yet data class equality also compares the type, so a Kyc
     * never equals a SocialLearning with identical values.
     */
    data class Kyc(
        override val id: String,
        val isUnread: Boolean,
        override val isEventJustNow: Boolean,
        val avatar: StatusIcon?,
        val description: String,
        val descriptionBoldParts: List<String>,
        val ageLabel: String?,
        val button: NotificationButton?
    ) : FeedEntry(), FeedItem, NotificationCard

    data class Contribution(
        override val id: String,
        val contributionId: String?,
        val isUnread: Boolean,
        override val isEventJustNow: Boolean,
        val avatar: StatusIcon?,
        val description: String,
        val descriptionBoldParts: List<String>,
        val ageLabel: String?,
        val button: NotificationButton?
    ) : FeedEntry(), FeedItem, NotificationCard

    /**
     * Has no button, unlike most cards, so code reading a card's button must treat this variant
     * apart.
     */
    data class Withdrawal(
        override val id: String,
        val potId: String?,
        val isUnread: Boolean,
        override val isEventJustNow: Boolean,
        val avatar: StatusIcon?,
        val description: String,
        val descriptionBoldParts: List<String>,
        val ageLabel: String?
    ) : FeedEntry(), FeedItem, NotificationCard

    /**
     * Has neither a button nor a target id.
     */
    data class PaymentRequest(
        override val id: String,
        val isUnread: Boolean,
        override val isEventJustNow: Boolean,
        val avatar: StatusIcon?,
        val description: String,
        val descriptionBoldParts: List<String>,
        val ageLabel: String?
    ) : FeedEntry(), FeedItem, NotificationCard

    data class GatheringReminder(
        override val id: String,
        val activityId: String?,
        val isUnread: Boolean,
        override val isEventJustNow: Boolean,
        val avatar: StatusIcon?,
        val description: String,
        val descriptionBoldParts: List<String>,
        val ageLabel: String?,
        val button: NotificationButton?
    ) : FeedEntry(), FeedItem, NotificationCard

    /**
     * Its target is a nullable campaign id.
     */
    data class Pulse(
        override val id: String,
        val campaignId: String?,
        val isUnread: Boolean,
        override val isEventJustNow: Boolean,
        val avatar: StatusIcon?,
        val description: String,
        val descriptionBoldParts: List<String>,
        val ageLabel: String?,
        val button: NotificationButton?
    ) : FeedEntry(), FeedItem, NotificationCard

    /**
     * isEventStarted is kept apart from isEventJustNow, and event is nullable, so both flags can
     * exist without an event.
     */
    data class ProAnniversary(
        override val id: String,
        val isUnread: Boolean,
        override val isEventJustNow: Boolean,
        val isEventStarted: Boolean,
        val avatar: StatusIcon?,
        val description: String,
        val descriptionBoldParts: List<String>,
        val ageLabel: String?,
        val event: Event?,
        val button: NotificationButton?
    ) : FeedEntry(), FeedItem, NotificationCard

    /**
     * Holds a single non-null descriptionBoldPart instead of a list, so code that bolds text
     * across cards must special-case it.
     */
    data class Birthday(
        override val id: String,
        val isUnread: Boolean,
        override val isEventJustNow: Boolean,
        val isEventStarted: Boolean,
        val avatar: StatusIcon?,
        val description: String,
        val descriptionBoldPart: String,
        val ageLabel: String?,
        val event: Event?,
        val button: NotificationButton?
    ) : FeedEntry(), FeedItem, NotificationCard

    /**
     * Has an event but, unlike ProAnniversary and Birthday, no isEventStarted flag.
     */
    data class OnBoarding(
        override val id: String,
        val isUnread: Boolean,
        override val isEventJustNow: Boolean,
        val avatar: StatusIcon?,
        val description: String,
        val descriptionBoldParts: List<String>,
        val ageLabel: String?,
        val event: Event?,
        val button: NotificationButton?
    ) : FeedEntry(), FeedItem, NotificationCard

    // Id of the entry when it is a FeedItem, null otherwise.
    fun getItemId(): String? {
        // The safe cast yields null for Empty and NotificationHeader instead of throwing. Every
        // card's id is a non-null String, so a null result always means a non-card entry.
        return (this as? FeedItem)?.id
    }
}
