package app.feed.delegates

import notifications.FeedEntry
import widget.adapter.BaseRecyclerPagingDataAdapter
import widget.adapter.ViewHolderMapping
import widget.adapter.invoke
import notifications2.NotificationHeaderViewHolder
import feature.notification.NotificationContributionViewHolder
import notifications3.BirthdayViewHolder
import notifications3.OnBoardingViewHolder
import notifications3.ProBirthdayViewHolder
import notifications.kyc.NotificationKycViewHolder
import notificationviewholder.NotificationPaymentViewHolder
import notifications4.NotificationPaymentRequestViewHolder
import app.notifications.pot.PotViewHolder
import app.notifications.pot.SocialLearningViewHolder
import notifications.viewholder.NotificationPulseViewHolder
import app.notifications.withdrawal.NotificationWithdrawalViewHolder
import notification.praise.PraiseNotificationViewHolder
import notifications.viewholder.activities.GatheringReminderViewHolder
import notifications.viewholder.activities.SocialActivityViewHolder

/**
 * Feed adapter that maps each feed entry type to the view holder that renders it.
 */
class FeedDelegateManager(
    private val listener: FeedEventListener,
    private val hasBeenMarkedAsRead: (entryId: String) -> Boolean,
) : BaseRecyclerPagingDataAdapter<FeedEntry>(
    FeedEntryDiffCallback,
    ViewHolderMapping<FeedEntry.NotificationHeader> { viewGroup ->
        NotificationHeaderViewHolder.create(viewGroup)
    },
    ViewHolderMapping<FeedEntry.Contribution> { viewGroup ->
        NotificationContributionViewHolder.create(viewGroup, listener, hasBeenMarkedAsRead)
    },
    ViewHolderMapping<FeedEntry.Birthday>(
        createHolder = { viewGroup ->
            BirthdayViewHolder.create(
                viewGroup,
                listener,
                hasBeenMarkedAsRead,
            )
        },
    ),
    ViewHolderMapping<FeedEntry.OnBoarding>(
        createHolder = { viewGroup ->
            OnBoardingViewHolder.create(
                viewGroup,
                listener,
                hasBeenMarkedAsRead,
            )
        },
    ),
    ViewHolderMapping<FeedEntry.ProAnniversary>(
        createHolder = { viewGroup ->
            ProBirthdayViewHolder.create(
                viewGroup,
                listener,
                hasBeenMarkedAsRead,
            )
        },
    ),
    ViewHolderMapping<FeedEntry.Kyc> { viewGroup ->
        NotificationKycViewHolder.create(viewGroup, listener, hasBeenMarkedAsRead)
    },
    ViewHolderMapping<FeedEntry.Payment> { viewGroup ->
        NotificationPaymentViewHolder.create(viewGroup, listener, hasBeenMarkedAsRead)
    },
    ViewHolderMapping<FeedEntry.PaymentRequest> { viewGroup ->
        NotificationPaymentRequestViewHolder.create(viewGroup, listener, hasBeenMarkedAsRead)
    },
    ViewHolderMapping<FeedEntry.Pot> { viewGroup ->
        PotViewHolder.create(viewGroup, listener, hasBeenMarkedAsRead)
    },
    ViewHolderMapping<FeedEntry.Pulse> { viewGroup ->
        NotificationPulseViewHolder.create(viewGroup, listener, hasBeenMarkedAsRead)
    },
    ViewHolderMapping<FeedEntry.Withdrawal> { viewGroup ->
        NotificationWithdrawalViewHolder.create(viewGroup, listener, hasBeenMarkedAsRead)
    },
    ViewHolderMapping<FeedEntry.Praise> { viewGroup ->
        PraiseNotificationViewHolder.create(viewGroup, listener, hasBeenMarkedAsRead)
    },
    ViewHolderMapping<FeedEntry.GatheringReminder> { viewGroup ->
        GatheringReminderViewHolder.create(viewGroup, listener, hasBeenMarkedAsRead)
    },
    ViewHolderMapping<FeedEntry.SocialLearning> { viewGroup ->
        SocialLearningViewHolder.create(viewGroup, listener, hasBeenMarkedAsRead)
    },
    ViewHolderMapping<FeedEntry.SocialActivity> { viewGroup ->
        SocialActivityViewHolder.create(viewGroup, listener, hasBeenMarkedAsRead)
    },
)
