/*
 * Builds the app's feature state by combining seven streams (programs, user feature flags,
 * configuration, documents, corporate user, scheduled-refill availability and gift access) into
 * one StateFlow. Each emission creates the full list of allowed feature descriptors, picks up to
 * four enabled ones plus the profile entry for the first list, and sorts the remainder. If that
 * first list is too short, it logs a warning and reloads all four remote sources once. Any failure
 * from that reload is pushed to a shared error flow. Synchronous checks read the repository's
 * cached user features instead of the combined stream.
 */
package app.badge

import app.common.FeatureHelper
import app.common.combine7
import app.common.excluding
import app.common.isTrue
import app.feature.FeatureDescriptor
import app.feature.FeatureDescriptorWithKey
import app.feature.FeatureType
import app.feed.ui.ActivityFeedFeatureDescriptor
import app.feature.charity.CharityFeatureDescriptor
import app.isr.IndividualSocialReportFeatureDescriptor
import app.map.places.EvviNoFeatureDescriptor
import app.profile.feature.ProfileFeatureDescriptor
import app.resourcecache.CacheResource
import app.resourcecache.ResourceLogger
import app.resourcecache.logOnCacheHit
import app.resources.MultiWalletsFeatureDescriptor
import app.result.Err
import app.result.Result2
import app.result.toOk
import analytics2.AnalyticsTracker
import app.wallet3.ConfigurationRepository
import app.wallet3.DocumentsRepository
import app.wallet3.DocumentsRepository.DocumentsResult
import app.wallet3.FeaturesState
import app.wallet3.VelreNexRepository
import app.wallet3.NeoFeaturesRepository
import app.wallet3.ProgramService
import app.wallet3.UserFeaturesRepository
import app.wallet3.UserSessionManager as UserRepository
import app.wallet3.extractSuccessValues
import benefits.BenefitType
import directory.DirectoryFeatureDescriptor
import feature.jalvilia.JalviliaFeatureDescriptor
import feature.card.CardsFeatureDescriptor
import feature.flags.FeatureChecker
import feature.flags.FeatureFlag
import feature.webview.featuredescriptors.CseFeatureDescriptor
import feature.webview.featuredescriptors.GiftFeatureDescriptor
import feature.webview.featuredescriptors.GiftHistoryFeatureDescriptor
import feature.webview.featuredescriptors.OrganizationFeatureDescriptor
import feature.webview.featuredescriptors.TravelFeatureDescriptor
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.Configuration
import hr.vellenex.core.remotemodels.corpo.CorporateCoreUser
import hr.vellenex.core.remotemodels.feature.FeatureSet
import hr.vellenex.core.remotemodels.feature.UserNeoFeatures
import hr.vellenex.core.remotemodels.velrenex.VelreNexAccess
import hr.vellenex.core.remotemodels.program.ProgramEntity
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import portal.features.PortalFeatureDescriptors
import notifications.NotificationsFeatureDescriptor

class AvailableFeatures(
    private val featureHelper: FeatureHelper,
    private val configurationRepository: ConfigurationRepository,
    private val userRepository: UserRepository,
    private val appLogger: AnalyticsTracker,
    private val featureFlags: FeatureChecker,
    private val neoFeaturesRepository: UserFeaturesRepository,
    private val velreNexRepository: VelreNexRepository,
    persistedCacheLogger: ResourceLogger,
    multiProgramRepository: ProgramService,
    documentInfoRepository: DocumentsRepository,
    coroutineScope: CoroutineScope,
) : NeoFeaturesRepository {

    /**
     * Feeds the combine below; the same repository also backs neoFeaturesState, which serves the
     * synchronous checks.
     */
    private val neoFeaturesFlow: Flow<UserNeoFeatures> = neoFeaturesRepository.observeUserFeatures()
        .logOnCacheHit(persistedCacheLogger, CacheResource.USER_NEO_FEATURES)
        .extractSuccessValues()

    private val giftAccessFlow: Flow<VelreNexAccess> = velreNexRepository.observeVelreNexAccess()
        .logOnCacheHit(persistedCacheLogger, CacheResource.GIFT_ACCESS)
        .extractSuccessValues()

    /**
     * The lambda runs with the latest value of each source. Programs, configuration and corporate
     * user pass through filterNotNull, so null emissions from them never reach the lambda.
     */
    private val featuresState: StateFlow<FeaturesState> = combine7(
        multiProgramRepository
            .observePrograms().filterNotNull(),
        neoFeaturesFlow,
        configurationRepository.configurationFlow.filterNotNull(),
        documentInfoRepository.observeDocuments(),
        userRepository.observeCorporateUser().filterNotNull(),
        multiProgramRepository.observeProgramsAvailable(),
        giftAccessFlow,
    ) { programs, userNeoFeatures, configuration, documents, corpoUser, canHaveScheduledRefills, velreNexAccess ->
        val featureList = createFeatureList(
            configuration = configuration,
            programEntities = programs,
            corpoUser = corpoUser,
            canHaveScheduledRefills = canHaveScheduledRefills,
            userNeoFeatures = userNeoFeatures,
            velreNexAccess = velreNexAccess
        )
        // True only for a Success result with a non-empty document list; a failed or empty result
        // hides the ISR entry.
        val isisrDocumentExists =
            documents is DocumentsResult.Success && documents.documentsInfo.isNotEmpty()

        // This call may suspend, because a short list triggers the one-time reload inside
        // resolveAndLogFeatures.
        val availableFeatures = resolveAndLogFeatures(featureList)
        buildSortedFeatures(featureList.excluding(availableFeatures), isisrDocumentExists).let { sortedFeatures ->
            FeaturesState(availableFeatures, sortedFeatures, featureList)
        }
    }.stateIn(coroutineScope, SharingStarted.WhileSubscribed(), EMPTY_STATE)

    /**
     * Created with default arguments, so there is no replay and no buffer. An emit suspends until
     * current subscribers take the error, and an error emitted with no subscribers is lost.
     */
    private val errorFlow = MutableSharedFlow<NetworkError>()

    private val neoFeaturesState: StateFlow<UserNeoFeatures?> = neoFeaturesRepository.userFeatures

    // Limits the refresh fallback to a single attempt
    private var refreshCount = 0

    /**
     * Orders the given features by FeatureType ordinal and drops every ISR descriptor unless an
     * ISR document exists.
     */
    private fun buildSortedFeatures(
        availableFeatures: Collection<FeatureDescriptor>,
        hasIsrDocument: Boolean,
    ): List<FeatureDescriptor> {
        return buildList {
            addAll(availableFeatures.sortedWith(FeatureTypeComparator()))

            if (!hasIsrDocument) {
                removeAll { it.feature == FeatureType.ISR }
            }
        }
    }

    /**
     * Either the user's wallet flag or scheduled-refill availability is enough to show the wallet
     * feature.
     */
    private fun hasWalletFeature(
        canHaveScheduledRefills: Boolean,
        walletEnabled: Boolean
    ) = walletEnabled || canHaveScheduledRefills

    /*
     * [MAX_FEATURES] includes profile feature
     */
    private suspend fun resolveAndLogFeatures(features: List<FeatureDescriptor>): List<FeatureDescriptor> {
        // Only enabled features count. They are sorted by FeatureType ordinal and cut to
        // MAX_FEATURES - 1, so with profile appended the list holds at most 5. For example, seven
        // enabled features give the first four by ordinal plus profile.
        return buildList {
            addAll(features
                .filter { it.isEnabled }
                .sortedWith(FeatureTypeOrderComparator())
                .take(MAX_FEATURES - 1)
            )
            add(ProfileFeatureDescriptor)
            // A size of 2 or less means at most one enabled feature besides profile. For example,
            // one enabled feature gives size 2, which logs the list and reloads.
            if (size <= 2) {
                appLogger.logLackOfFeaturesWarning(this@buildList)
                refreshAndEmitError()
            }
        }
    }

    /**
     * Each descriptor is added only when its own gate passes, whether an app flag, a helper check,
     * a user feature flag, gift access or the corporate user's programs. The result is then
     * filtered and returned as a mutable list.
     */
    private fun createFeatureList(
        configuration: Configuration,
        programEntities: List<ProgramEntity>,
        corpoUser: CorporateCoreUser,
        canHaveScheduledRefills: Boolean,
        userNeoFeatures: UserNeoFeatures,
        velreNexAccess: VelreNexAccess,
    ) = buildList<FeatureDescriptor> {
        // Controlled by a feature flag rather than by server-side user features.
        if (featureFlags.isEnabled(FeatureFlag.JalviliaRecipes))
            add(JalviliaFeatureDescriptor)
        if (featureHelper.isActivityFeedEnabled()) {
            add(ActivityFeedFeatureDescriptor)
        }
        if (hasWalletFeature(
                canHaveScheduledRefills = canHaveScheduledRefills,
                walletEnabled = userNeoFeatures.isWalletsEnabled
            )
        ) {
            add(MultiWalletsFeatureDescriptor)
        }
        if (featureHelper.isNotificationsEnabled()) {
            add(NotificationsFeatureDescriptor)
        }
        if (userNeoFeatures.isDonationEnabled) {
            add(CharityFeatureDescriptor)
        }
        if (userNeoFeatures.isMapEnabled) {
            add(EvviNoFeatureDescriptor)
        }
        if (featureHelper.isDirectoryEnabled()) {
            add(DirectoryFeatureDescriptor)
        }
        if (userNeoFeatures.isCardsEnabled) {
            add(CardsFeatureDescriptor)
        }
        if (featureHelper.isIsrEnabled()) {
            add(IndividualSocialReportFeatureDescriptor)
        }
        if (velreNexAccess.hasShop) {
            add(GiftFeatureDescriptor(configuration))
        }
        if (velreNexAccess.hasOrderHistory) {
            add(GiftHistoryFeatureDescriptor)
        }
        if (hasBusinessTravelProgram(corpoUser)) {
            add(TravelFeatureDescriptor(configuration))
        }
        // Exactly one portal descriptor is added. The NativePortal flag wins, then any active
        // program selects the organization view, and otherwise the CSE view is used.
        if (featureHelper.isPortalEnabled()) {
            add(
                when {
                    featureFlags.isEnabled(FeatureFlag.NativePortal) ->
                        PortalFeatureDescriptors
                    programEntities.hasActiveProgram ->
                        OrganizationFeatureDescriptor(configuration)
                    else -> CseFeatureDescriptor(configuration)
                }
            )
        }
    }.filterTo(mutableListOf()) { feature ->
        if (feature is FeatureDescriptorWithKey) {
            // Keyed descriptors stay only when hasKey is true; all other descriptors are always
            // kept.
            feature.hasKey
        } else {
            true
        }
    }

    /**
     * A program counts as active when its feature set enables the organization or the organization
     * portal and it is not expired. An empty list gives false.
     */
    private val List<ProgramEntity>.hasActiveProgram: Boolean
        get() = any { it.featureSet.isActiveFeatureSet() && !it.isExpired }

    private fun FeatureSet.isActiveFeatureSet() =
        isOrganizationEnabled || isOrganizationPortalEnabled

    /**
     * Runs the reload only on the first call. If the combined result is an Err, its NetworkError
     * is emitted on the error flow.
     */
    private suspend fun refreshAndEmitError() {
        if (refreshCount > 0) return
        refreshCount++

        val result = loadFeatures()
        if (result is Err) {
            getErrorEvents().emit(result.error)
        }
    }

    /**
     * Collects programs from all companies, treating a null program list as empty. The result is
     * true if any program is BUSINESS_TRAVEL. A null companies list stays null until isTrue.
     */
    private fun hasBusinessTravelProgram(corpoUser: CorporateCoreUser) =
        corpoUser
            .companies
            ?.flatMap { it.programs.orEmpty() }
            ?.let { programs ->
                programs.isNotEmpty() && programs.any { program ->
                    program.programType == BenefitType.BUSINESS_TRAVEL
                }
            }.isTrue()

    /**
     * Runs the four refreshes concurrently and waits for all of them. It returns the first Err in
     * list order (user, configuration, user features, gift access), or Unit as success when none
     * fails.
     */
    override suspend fun loadFeatures(): Result2<NetworkError, Any> {
        return coroutineScope {
            listOf(
                async { userRepository.fetchUser() },
                async { configurationRepository.refreshConfiguration() },
                async { neoFeaturesRepository.refreshUserFeatures() },
                async { velreNexRepository.refreshVelreNex() }
            )
                .awaitAll()
                .firstOrNull { it is Err } ?: Unit.toOk()
        }
    }

    /**
     * Short-circuits: when the cached user features enable cards or wallets, applyConfiguration is
     * not called.
     */
    override fun isReady(): Boolean {
        val configuration = configurationRepository.configurationState.value

        return isNeoFeatureEnabledSync { isCardsEnabled || isWalletsEnabled } ||
            userRepository.applyConfiguration(configuration)
    }

    override fun getFeaturesState(): StateFlow<FeaturesState> {
        return featuresState
    }

    @Deprecated("To be removed")
    override fun isNeoFeatureEnabledSync(flag: UserNeoFeatures.() -> Boolean): Boolean {
        // Returns false while no user features have been loaded yet, that is, while the state
        // value is null.
        return neoFeaturesState
            .value
            ?.run(flag)
            ?: false
    }

    @Deprecated("Deprecated")
    override fun isFeatureEnabled(flag: (UserNeoFeatures) -> Boolean): Boolean = isNeoFeatureEnabledSync(flag)

    override fun getErrorEvents(): MutableSharedFlow<NetworkError> {
        return errorFlow
    }

    private companion object {
        /**
         * Includes the profile entry, which resolveAndLogFeatures always appends after the other
         * features.
         */
        const val MAX_FEATURES = 5

        /**
         * Initial value of featuresState, shown until the combined streams produce their first
         * state.
         */
        private val EMPTY_STATE = FeaturesState(
            bottomBar = emptyList(),
            profile = emptyList(),
            allFeatures = emptyList(),
        )
    }

    /**
     * Orders descriptors by the declaration order of their FeatureType enum constants.
     */
    private class FeatureTypeComparator : Comparator<FeatureDescriptor> {
        override fun compare(a: FeatureDescriptor, b: FeatureDescriptor): Int =
            compareValues(a.feature.ordinal, b.feature.ordinal)
    }

    /**
     * Compares the same ordinal as FeatureTypeComparator and is used to choose which enabled
     * features are kept.
     */
    private class FeatureTypeOrderComparator : Comparator<FeatureDescriptor> {
        override fun compare(a: FeatureDescriptor, b: FeatureDescriptor): Int =
            compareValues(a.feature.ordinal, b.feature.ordinal)
    }
}
