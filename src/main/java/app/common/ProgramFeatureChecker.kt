package app.common

import app.prefs.PreferenceKeys
import app.wallet3.ConfigurationRepository
import app.wallet3.ProgramService
import benefits.BenefitType
import feature.flags.FeatureChecker
import feature.flags.FeatureFlag
import hr.vellenex.core.remotemodels.feature.FeatureSet
import hr.vellenex.core.remotemodels.feature.KillSwitchFeatures
import hr.vellenex.core.remotemodels.program.ProgramEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class ProgramFeatureChecker(
    private val configurationRepository: ConfigurationRepository,
    private val multiProgramRepository: ProgramService,
    private val prefs: PreferenceKeys
) : FeatureHelper, FeatureChecker {

    /**
     * This is a snapshot of the current value, and it is null until a configuration is present.
     */
    private fun getKillSwitchFeatures(): KillSwitchFeatures? = configurationRepository.configurationState.value?.enabledFeatures

    /**
     * Until programs are emitted, this is an empty list, so every feature reads as disabled.
     */
    private fun getPrograms(): List<ProgramEntity> = multiProgramRepository.observePrograms().value ?: emptyList()

    /**
     * This only reports whether a program value exists, and it ignores feature flags. The
     * configuration is combined in only to re-evaluate, and repeats are dropped.
     */
    private val enabledFlow = combine(
        multiProgramRepository.observePrograms(),
        configurationRepository.configurationFlow
    ) { wrappedProgram, _ ->
        (wrappedProgram != null)
    }.distinctUntilChanged()

    // A feature counts only if some program has it and the kill switch features allow it too
    private fun anyFeatureEnabled(flag: (FeatureSet) -> Boolean): Boolean {
        // This is false when there are no programs or no kill switch features. The two checks are
        // separate, so the flag need not come from the same source.
        return getPrograms().any { flag(it.featureSet) } && getKillSwitchFeatures()?.let { flag(it) } == true
    }

    override fun isTeamsEnabled(): Boolean = anyFeatureEnabled { it.isTeamsEnabled }
    override fun isJobTitleEnabled(): Boolean = anyFeatureEnabled { it.isJobTitleEnabled }
    override fun isActivityFeedEnabled(): Boolean = anyFeatureEnabled { it.isActivityFeedEnabled }
    override fun isIsrEnabled(): Boolean = anyFeatureEnabled { it.isIndividualSocialReportEnabled }
    override fun isSurveyEnabled(): Boolean = anyFeatureEnabled { it.isPulseEnabled }
    override fun observeFeatureActive(): Flow<Boolean> = enabledFlow
    // The documents fetched from the vault are the individual social reports (ISR).
    override fun isDocumentFetchEnabled(): Boolean = isIsrEnabled()
    override fun isGatheringEnabled(): Boolean = anyFeatureEnabled { it.isActivityEnabled }
    override fun isNotificationsEnabled(): Boolean = anyFeatureEnabled { it.isNotificationEnabled }
    override fun isPraiseEnabled(): Boolean = anyFeatureEnabled { it.isPraiseEnabled }
    override fun isDirectoryEnabled(): Boolean = anyFeatureEnabled { it.isDirectoryEnabled }
    /**
     * A program with only birthday events and kill switch features with only pro events still
     * enable this.
     */
    override fun isEventEnabled(): Boolean = anyFeatureEnabled { it.isBirthdayEventsEnabled || it.isProEventsEnabled }
    override fun isRefundEnabled(): Boolean = anyFeatureEnabled { it.isReimbursementEnabled }
    // Sending and asking money between colleagues are the reimbursement feature.
    override fun isSendMoneyEnabled(): Boolean = isRefundEnabled()
    override fun isPotEnabled(): Boolean = anyFeatureEnabled { it.isPotsEnabled }
    // Incognito hides the user from the directory, so it goes with the directory.
    override fun isIncognitoEnabled(): Boolean = isDirectoryEnabled()
    override fun isPersonalCardsEnabled(): Boolean = prefs.creditCardPaymentEnabled.value == true
    // The neobank features come with a program that has a wallet.
    override fun hasNeoFeatures(): Boolean =
        getPrograms().any { it.type != BenefitType.ENGAGEMENT && it.type != BenefitType.UNKNOWN }
    override fun isArticleEnabled(): Boolean = anyFeatureEnabled { it.isArticleEnabled }
    override fun isPortalEnabled(): Boolean =
        multiProgramRepository.observeCorporateMemberships().value.orEmpty().any { it.settings.isPortalEnabled }
    fun isPackComEnabled(): Boolean = anyFeatureEnabled { it.isPackComEnabled }

    // Each flag of FeatureFlag names a feature that this build ships, so each is on.
    override fun isEnabled(feature: FeatureFlag): Boolean = true
}
