/*
 * Builds the profile screen's UI state as one StateFlow by combining the user, the KYC flag and
 * two unread-notification counts, and rebuilds the whole menu list on every emission. Lifecycle
 * callbacks and a menu click only ask the repositories to refresh. Any new values then come back
 * through the observed flows. Which menu items appear depends on the service ids and the feature
 * flags.
 */
package hr.vellenex.profile

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import co.AppNotificationsRepository
import co.KycRepository
import co.UserRepository
import hr.vellenex.core.remotemodels.Configuration
import k00.AppUpdateTracker
import km.FeatureHelper
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import sz.ProfileHeader
import sz.ProfileItem
import sz.ProfileListEntry
import sz.ProfileMenuItem
import app.resources2.StringResources

internal class ProfileViewModelImpl(
    private val serviceIds: List<Int>,
    private val featureHelper: FeatureHelper,
    private val userRepository: UserRepository,
    private val configuration: Configuration?,
    kycRepository: KycRepository,
    private val appUpdateTracker: AppUpdateTracker,
    private val appNotificationsRepository: AppNotificationsRepository,
) : ProfileViewModel() {

    /**
     * combine emits only after each of the four flows has emitted once, so until then the state
     * stays Initial. With SharingStarted.Lazily, collection begins at the first subscriber and
     * lasts as long as viewModelScope.
     */
    override val state: StateFlow<UiState> = combine(
        userRepository.observeUser(),
        kycRepository.observeKycRequired(),
        appNotificationsRepository.observeUnreadInAppCount().map { unreadCount ->
            unreadCount > 0
        },
        appNotificationsRepository.observeUnreadMessagingCount().map { unreadCount ->
            unreadCount > 0
        },
    ) { user, hasKycRequested, unreadInAppNotifications, unreadMessagingNotifications ->
        val shouldDisplayAppUpdateBanner = appNotificationsRepository.shouldDisplayAppUpdateBanner()
        // The banner is marked shown on every recomputation that displays it, not once, so any
        // change in the four sources records it again.
        if (shouldDisplayAppUpdateBanner) {
            appUpdateTracker.markBannerShown()
        }
        val profileState = ProfileState(
            user,
            hasKycRequested,
            shouldDisplayAppUpdateBanner,
        )
        val menuItems = buildMenuItems(
            hasUnreadInAppNotifications = unreadInAppNotifications,
            hasUnreadMessagingNotification = unreadMessagingNotifications,
        )
        UiState.Loaded(profileState, menuItems)
    }.stateIn(viewModelScope, SharingStarted.Lazily, UiState.Initial)

    override fun dismissAppUpdateBanner() {
        appUpdateTracker.dismiss()
    }

    override fun onMenuItemClicked(profileMenuItem: ProfileMenuItem) {
        // Clicks on disabled items are ignored before any branch runs.
        if (profileMenuItem.isEnabled.not()) return
        when (profileMenuItem.item) {
            ProfileItem.MESSAGING -> {}
            // Only this item has an action here: it refreshes the unread count, under the same
            // feature check as in onStart.
            ProfileItem.IN_APP_NOTIFICATIONS -> fetchUnreadNotificationsCountIfAvailable()
            ProfileItem.MANAGE_PROFILE -> {}
            ProfileItem.MY_PERSONAL_CARDS -> {}
            ProfileItem.NOTIFICATIONS_CENTER -> {}
            ProfileItem.WALLETS_LIST -> {}
            ProfileItem.APPEARANCE -> {}
            ProfileItem.HELP -> {}
            ProfileItem.PRIVACY_SETTINGS -> {}
            ProfileItem.ABOUT -> {}
            ProfileItem.LOGOUT -> {}
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Runs on every resume, so the user is refreshed each time the screen returns to the
        // foreground.
        fetchUser()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        fetchUnreadNotificationsCountIfAvailable()
    }

    /**
     * Skipped entirely when notifications are disabled. The job belongs to viewModelScope and is
     * cancelled when the view model is cleared.
     */
    private fun fetchUnreadNotificationsCountIfAvailable() = viewModelScope.launch {
        if (featureHelper.isNotificationsEnabled()) {
            appNotificationsRepository.refreshUnreadCount()
        }
    }

    private fun fetchUser() = viewModelScope.launch {
        userRepository.refreshUser()
    }

    private fun buildMenuItems(
        hasUnreadInAppNotifications: Boolean,
        hasUnreadMessagingNotification: Boolean,
    ): List<ProfileListEntry> = buildList {
        // Each service id is used as an index into ProfileItem.entries, so an id outside that
        // range throws. An empty list adds neither header nor items. Duplicates repeat items, and
        // order is kept: ids [3, 0] give the header, then entries[3], then entries[0].
        val profileItems = serviceIds
            .map { ProfileItem.entries[it] }
            .takeIf { it.isNotEmpty() }
            ?.also { add(ProfileHeader(StringResources.profileServicesTitle)) }
            ?.map { item ->
                val shouldDisplayIssueIndicator = when (item) {
                    // Only these two items can show an issue indicator; every other service item
                    // gets false.
                    ProfileItem.IN_APP_NOTIFICATIONS -> hasUnreadInAppNotifications
                    ProfileItem.MESSAGING -> hasUnreadMessagingNotification
                    else -> false
                }
                item.toMenuItem(shouldDisplayIssueIndicator)
            }
            .orEmpty()
        addAll(profileItems)

        // The manage section is always present, in the order MANAGE_PROFILE, optional
        // WALLETS_LIST, NOTIFICATIONS_CENTER, optional MY_PERSONAL_CARDS, APPEARANCE.
        add(ProfileHeader(StringResources.profileManageTitle))
        val manageItems = buildList {
            add(ProfileItem.MANAGE_PROFILE)
            if (featureHelper.isWalletsEnabled()) {
                add(ProfileItem.WALLETS_LIST)
            }
            add(ProfileItem.NOTIFICATIONS_CENTER)
            // The || short-circuits, so hasPersonalCards is not called when the feature flag is
            // already on.
            val shouldDisplayPersonalCards = featureHelper.isPersonalCardsEnabled() ||
                    userRepository.hasPersonalCards(configuration)
            if (shouldDisplayPersonalCards) {
                add(ProfileItem.MY_PERSONAL_CARDS)
            }
            add(ProfileItem.APPEARANCE)
        }.map(ProfileItem::toMenuItem)
        addAll(manageItems)

        add(ProfileHeader(StringResources.profileSettingsTitle))
        // The settings section is a fixed list of four items, mapped without passing an indicator
        // flag.
        val settingsItems = listOf(
            ProfileItem.HELP,
            ProfileItem.PRIVACY_SETTINGS,
            ProfileItem.ABOUT,
            ProfileItem.LOGOUT,
        ).map(ProfileItem::toMenuItem)
        addAll(settingsItems)
    }
}
