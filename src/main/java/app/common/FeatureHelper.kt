package app.common

/**
 * Tells whether a feature is on for the signed-in user: some program of theirs has it and the
 * configuration's kill switches leave it on.
 */
interface FeatureHelper {
    fun isRefundEnabled(): Boolean
    fun isPotEnabled(): Boolean
    fun isEventEnabled(): Boolean
    fun isPraiseEnabled(): Boolean
    fun isDirectoryEnabled(): Boolean
    fun isSurveyEnabled(): Boolean
    fun isNotificationsEnabled(): Boolean
    fun isIsrEnabled(): Boolean
    fun isDocumentFetchEnabled(): Boolean
    fun isIncognitoEnabled(): Boolean
    fun isJobTitleEnabled(): Boolean
    fun isTeamsEnabled(): Boolean
    fun isSendMoneyEnabled(): Boolean
    fun isGatheringEnabled(): Boolean
    fun isPersonalCardsEnabled(): Boolean
    fun isArticleEnabled(): Boolean
    fun isActivityFeedEnabled(): Boolean
    /** Whether a membership of the user turns the company portal on. */
    fun isPortalEnabled(): Boolean
    /** Whether the user has the neobank features (wallets, pots, in-app notifications). */
    fun hasNeoFeatures(): Boolean
    /** Emits whether the user's programs give features, again whenever the programs or the configuration change. */
    fun observeFeatureActive(): kotlinx.coroutines.flow.Flow<Boolean>
}
