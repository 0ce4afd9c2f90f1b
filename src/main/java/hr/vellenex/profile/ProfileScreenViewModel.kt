package hr.vellenex.profile

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.analytics.appupdate.AppUpdateAnalytics
import app.common.FeatureHelper
import app.feature.FeatureDescriptor
import app.profile.feature.AboutFeatureDescriptor
import app.profile.feature.AllWalletsFeatureDescriptor
import app.profile.feature.AppearanceFeatureDescriptor
import app.profile.feature.CardSelectionFeatureDescriptor
import app.profile.feature.HelpFeatureDescriptor
import app.profile.feature.ManageProfileFeatureDescriptor
import app.profile.feature.NotificationCenterFeatureDescriptor
import app.profile.feature.PrivacyFeatureDescriptor
import app.resources2.StringResources
import app.wallet3.KycService
import app.wallet3.NeoFeaturesRepository
import app.wallet3.ProgressTracker
import app.wallet3.UserSessionManager
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import hr.vellenex.profile.MenuItem as MenuItem2

internal class ProfileScreenViewModel(
    private val featuresRepository: NeoFeaturesRepository,
    private val featureHelper: FeatureHelper,
    private val userRepository: UserSessionManager,
    kycRepository: KycService,
    private val appUpdateTracker: AppUpdateAnalytics,
    private val appNotificationsRepository: ProgressTracker
) : ProfileViewModel() {
    override val state: StateFlow<UiState> = combine(
        flow = featuresRepository.getFeaturesState(),
        flow2 = userRepository.observeUser(),
        flow3 = kycRepository.isKycRequired,
        flow4 = UnreadBadgeFlow(appNotificationsRepository.observeUnreadCount())
    ) { featuresState, user, shouldDisplayKyc, hasUnreadInAppNotifications ->
        val shouldDisplayAppUpdateBanner = appNotificationsRepository.shouldShowAppUpdate().also { displayBanner ->
            if (displayBanner) {
                appUpdateTracker.trackBannerDisplayed()
            }
        }

        UiState.Loaded(
            profileState = ProfileState(user, shouldDisplayKyc, shouldDisplayAppUpdateBanner),
            menuItems = buildMenuItems(featuresState?.profile.orEmpty(), hasUnreadInAppNotifications)
        )
    }.stateIn(viewModelScope, SharingStarted.Companion.Lazily, UiState.Initial)

    override fun startAppUpdate() {
        appUpdateTracker.trackStoreButtonClicked()
    }

    override fun onMenuItemClick(menuItem: MenuItem2) {
        when (menuItem) {
            is MenuItem2.FeatureItem -> if (menuItem.featureDescriptor is NotificationCenterFeatureDescriptor) {
                refreshNotifications()
            }
            MenuItem2.LogoutItem,
            is MenuItem2.HeaderItem -> {}
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        refreshUser()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        refreshNotifications()
    }


    private fun refreshNotifications() = viewModelScope.launch {
        if (featureHelper.hasNeoFeatures()) {
            appNotificationsRepository.refreshUnreadCount()
        }
    }

    private fun refreshUser() = viewModelScope.launch {
        userRepository.fetchCurrentUser()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    private fun buildMenuItems(features: List<FeatureDescriptor>, hasUnreadInAppNotifications: Boolean) = buildList {
        if (features.isNotEmpty()) {
            add(MenuItem2.HeaderItem(StringResources.featuresHeader))
            addAll(features.map { MenuItem2.FeatureItem(it, it == NotificationCenterFeatureDescriptor && hasUnreadInAppNotifications) })
        }

        add(MenuItem2.HeaderItem(StringResources.settingsHeader))
        buildList {
            add(ManageProfileFeatureDescriptor)
            if (featuresRepository.isFeatureEnabled(NeoFeatureEnabledCheck)) {
                add(AllWalletsFeatureDescriptor)
            }
            add(NotificationCenterFeatureDescriptor)
            if (featureHelper.isPersonalCardsEnabled()) {
                add(CardSelectionFeatureDescriptor)
            }
            add(AppearanceFeatureDescriptor)
        }.map { feature ->
            MenuItem2.FeatureItem(feature, feature == NotificationCenterFeatureDescriptor && hasUnreadInAppNotifications)
        }.run(::addAll)

        add(MenuItem2.HeaderItem(StringResources.supportHeader))
        buildList {
            add(MenuItem2.FeatureItem(HelpFeatureDescriptor))
            add(MenuItem2.FeatureItem(PrivacyFeatureDescriptor))
            add(MenuItem2.FeatureItem(AboutFeatureDescriptor))

            add(MenuItem2.LogoutItem)
        }.run(::addAll)
    }
}
