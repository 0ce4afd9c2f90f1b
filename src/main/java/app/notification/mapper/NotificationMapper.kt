/*
 * Routes each notification to the mapper for its kind and returns the resulting FeedEntry. The
 * template parsed from the notification is the only input to that choice, and each mapper then
 * reads the payload itself. Templates not listed yield FeedEntry.Empty, so a new template maps to
 * Empty until it is added to a branch here and handled by the target mapper.
 */
package app.notification.mapper

import hr.vellenex.core.remotemodels.notifications.Notification
import hr.vellenex.core.remotemodels.notifications.NotificationTemplate
import notifications.FeedEntry

/**
 * Holds one mapper per family of templates. The constructor is internal, so instances can be built
 * only within the same module.
 */
class NotificationMapper internal constructor(
    private val birthdayMapper: BirthdayMapper,
    private val proBirthdayMapper: EventNotificationMapper,
    private val contributionMapper: ContributionMapper,
    private val kycMapper: KycMapper,
    private val onBoardingMapper: OnboardingMapper,
    private val paymentMapper: PaymentNotificationMapper,
    private val paymentRequestMapper: PaymentRequestNotificationMapper,
    private val potMapper: PotNotificationMapper,
    private val praiseMapper: SocialPraiseNotificationMapper,
    private val pulseMapper: CampaignNotificationMapper,
    private val socialActivityMapper: ActivityNotificationMapper,
    private val socialInvitationMapper: UserActivityNotificationMapper,
    private val socialLearningMapper: LearningNotificationMapper,
    private val withdrawalNotificationsMapper: WithdrawalNotificationMapper
) {

    /**
     * The when tests its branches top to bottom, so a template listed twice only ever reaches its
     * first branch. ContributionMapper and KycMapper switch again on the same template, so a
     * template added to their lists here also needs a case there, or it falls to their defaults.
     */
    fun map(notification: Notification): FeedEntry {
        val template = notification.parseTemplate()
        return when (template) {
            // The standard and pro birthday templates each share one mapper and differ only by the
            // started flag: false for starting soon, true for started. BirthdayMapper uses this
            // flag to pick between the starting-soon and started texts.
            NotificationTemplate.SOCIAL_BIRTHDAY_STARTING_SOON -> birthdayMapper.map(notification, false)
            NotificationTemplate.SOCIAL_BIRTHDAY_STARTED -> birthdayMapper.map(notification, true)
            NotificationTemplate.SOCIAL_PRO_BIRTHDAY_STARTING_SOON -> proBirthdayMapper.buildEventItem(notification, false)
            NotificationTemplate.SOCIAL_PRO_BIRTHDAY_STARTED -> proBirthdayMapper.buildEventItem(notification, true)

            NotificationTemplate.NEOBANK_FAILED_CONTRIBUTION_TO_CONTRIBUTOR,
            NotificationTemplate.NEOBANK_RECEIVED_ANONYMOUS_CONTRIBUTION_WITH_AMOUNT_TO_CREATOR,
            NotificationTemplate.NEOBANK_RECEIVED_ANONYMOUS_CONTRIBUTION_TO_CREATOR,
            NotificationTemplate.NEOBANK_RECEIVED_HIDDEN_CONTRIBUTION_TO_CREATOR,
            NotificationTemplate.NEOBANK_RECEIVED_CONTRIBUTION_TO_CREATOR -> contributionMapper.map(notification)

            NotificationTemplate.NEOBANK_KYC_FAILED_TO_ISSUER,
            NotificationTemplate.NEOBANK_KYC_VALIDATED_TO_ISSUER -> kycMapper.map(notification)

            // Onboarding has a single template, and OnboardingMapper then chooses its text and
            // button from whether the event date is today.
            NotificationTemplate.SOCIAL_ONBOARDING_STARTED -> onBoardingMapper.map(notification)
            NotificationTemplate.NEOBANK_FAILED_PAYMENT_TO_ISSUER,
            NotificationTemplate.NEOBANK_PAYMENT_TO_RECIPIENT -> paymentMapper.toPresentation(notification)

            NotificationTemplate.NEOBANK_PAYMENT_REQUEST_REFUSED_TO_ISSUER,
            NotificationTemplate.NEOBANK_PAYMENT_REQUEST_ACCEPTED_TO_ISSUER,
            NotificationTemplate.NEOBANK_PAYMENT_REQUEST_TO_RECIPIENT,
            NotificationTemplate.NEOBANK_RELAUNCHED_PAYMENT_REQUEST_TO_RECIPIENT -> paymentRequestMapper.toPresentation(notification)

            NotificationTemplate.NEOBANK_CLOSED_POT_TO_CONTRIBUTORS,
            NotificationTemplate.NEOBANK_CLOSED_POT_TO_CREATOR,
            NotificationTemplate.NEOBANK_POT_RECEIVE_FUND,
            NotificationTemplate.NEOBANK_POT_RECEIVE_FUND_KYC_FAILED,
            NotificationTemplate.NEOBANK_POT_TRANSFER_FUND_KYC_FAILED -> potMapper.toPresentation(notification)

            NotificationTemplate.SOCIAL_PRAISE_INVITATION,
            NotificationTemplate.SOCIAL_PRAISE_CELEBRATION -> praiseMapper.toPresentation(notification)

            NotificationTemplate.ENGAGEMENT_CAMPAIGN_CREATED,
            NotificationTemplate.ENGAGEMENT_CAMPAIGN_REMINDER -> pulseMapper.buildCampaignItem(notification)
            NotificationTemplate.SOCIAL_ACTIVITY_ATTENDING_REMINDER,
            NotificationTemplate.SOCIAL_ACTIVITY_CREATION,
            NotificationTemplate.SOCIAL_ACTIVITY_DELETION,
            NotificationTemplate.SOCIAL_ACTIVITY_INVITATION,
            NotificationTemplate.SOCIAL_ACTIVITY_NEW_AVAILABILITY,
            NotificationTemplate.SOCIAL_ACTIVITY_UPDATED -> socialActivityMapper.buildActivityItem(notification)

            NotificationTemplate.SOCIAL_INVITATION_RENEWED -> socialInvitationMapper.buildUserActivityItem(notification)
            NotificationTemplate.SOCIAL_LEARNING_POT,
            NotificationTemplate.SOCIAL_LEARNING_CELEBRATION -> socialLearningMapper.buildLearningItem(notification)

            // Seven withdrawal templates, sent to contributors, creators or issuers, all go to the
            // same mapper with no extra argument, so any difference among them comes from the
            // notification alone.
            NotificationTemplate.NEOBANK_WITHDRAWAL_TO_CONTRIBUTORS,
            NotificationTemplate.NEOBANK_FAILED_WITHDRAWAL_TO_CREATOR,
            NotificationTemplate.NEOBANK_WITHDRAWAL_TO_BANK_ACCOUNT_TO_CREATOR,
            NotificationTemplate.NEOBANK_WITHDRAWAL_TO_USER_WALLET_TO_CREATOR,
            NotificationTemplate.NEOBANK_WITHDRAWAL_TO_WALLET_TO_CREATOR,
            NotificationTemplate.NEOBANK_WALLET_FAILED_WITHDRAWAL_TO_BANK_ACCOUNT_TO_ISSUER,
            NotificationTemplate.NEOBANK_WALLET_WITHDRAWAL_TO_BANK_ACCOUNT_TO_ISSUER -> {
                withdrawalNotificationsMapper.toUiModel(notification)
            }

            else -> FeedEntry.Empty
        }
    }
}
