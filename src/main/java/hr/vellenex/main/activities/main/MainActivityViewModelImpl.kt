/*
 * Builds the main screen's state by combining the features snapshot, unread notification count,
 * loading failure, access decision and network state into one eagerly shared state flow. Before
 * anything else, onCreate runs the access check, which starts the loading timeout and the initial
 * fetches. The state cannot leave Loading until that check sets accessGranted. A timeout marks
 * loading as failed unless a Loaded state cancels it first. A network recovery or a retry click
 * clears the failure and refetches. One-off events go out through a shared flow, and the updates
 * flow fires on later loaded states when no onboarding is due and an update should be shown.
 */
package hr.vellenex.main.activities.main

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import co.AppNotificationsRepository
import co.AuthenticationRepository
import co.FeatureState
import co.OnBoardingStatus
import co.UserRepository
import an.OnBoardingRepository
import fy.Logger
import hr.vellenex.coreui.fragment.IdentificationRequest
import hr.vellenex.main.activities.main.MainActivityViewModel.MainActivityEvent
import hr.vellenex.main.activities.main.MainActivityViewModel.MainActivityState
import hr.vellenex.main.activities.main.MainActivityViewModel.MainActivityState.Loaded as LoadedState
import hr.vellenex.main.activities.main.MainActivityViewModel.MainActivityState.LoadingFail as LoadingFailState
import hr.vellenex.main.activities.main.MainActivityViewModel.MainActivityState.Loading as LoadingState
import h10.Success
import im.Alert
import km.ConnectivityManager
import km.FeatureHelper
import km.isTrue
import km.mapToUnit
import pk.AppUpdateHelper
import wx.FeaturesRepository
import xx.ErrorType
import zx.ShortcutHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn

class MainActivityViewModelImpl(
    private val userRepository: UserRepository,
    private val shortcutHelper: ShortcutHelper,
    private val featuresRepository: FeaturesRepository,
    authenticationRepository: AuthenticationRepository,
    private val appNotificationsRepository: AppNotificationsRepository,
    private val onBoardingRepository: OnBoardingRepository,
    private val logger: Logger,
    private val connectivityManager: ConnectivityManager,
    private val appUpdateHelper: AppUpdateHelper,
    private val featureHelper: FeatureHelper,
) : MainActivityViewModel() {

    companion object {
        /**
         * Milliseconds restartTimeoutJob waits before reporting a generic loading failure.
         */
        private const val LOADING_TIMEOUT_DURATION = 7000L
    }

    private var timeoutJob: Job? = null
    private var retryJob: Job? = null
    /**
     * Counts retry clicks since the last successful load; forceFetch switches to CRITICAL once
     * this reaches 3, e.g. on the third click without a load.
     */
    private var retryCount: Int = 0

    /**
     * Null means the access check has not finished; the state combine filters nulls, so it emits
     * nothing and the state stays at its initial LoadingState until checkForAccess sets a value.
     */
    private val accessGranted = MutableStateFlow<Boolean?>(null)

    private val loadingFailure = MutableStateFlow<ErrorType?>(null)
    /**
     * These side effects run only while the state combine collects this flow. Going offline
     * records NO_ACTIVE_NETWORK, and coming back online with any failure recorded clears it and
     * refetches; distinctUntilChanged stops repeated equal emissions from refetching twice.
     */
    private val hasActiveNetwork: Flow<Boolean> = connectivityManager.observeNetworkState()
        .distinctUntilChanged()
        .onEach {
            if (!it) {
                loadingFailure.value = ErrorType.NO_ACTIVE_NETWORK
            } else if (loadingFailure.value != null) {
                loadingFailure.value = null
                forceFetch()
            }
        }

    /**
     * Computed once from the current values at construction and never updated: true only when the
     * onboarding status is NOT_DECIDED_YET and the feature state is not DISABLED.
     */
    private val onBoardingNeeded: Boolean =
        userRepository.observeOnBoardingStatus().value == OnBoardingStatus.NOT_DECIDED_YET
                && userRepository.observeFeatureState().value != FeatureState.DISABLED

    /**
     * Created without replay or buffer, so an event emitted while nothing collects is dropped.
     */
    private val events = MutableSharedFlow<MainActivityEvent>()

    override fun getEvents(): MutableSharedFlow<MainActivityEvent> = events

    private val authenticated = authenticationRepository.observeAuthentication()

    override fun getState(): StateFlow<MainActivityState> = state

    private val state: StateFlow<MainActivityState> =
        combine(
            featuresRepository.observeFeatures(),
            appNotificationsRepository.observeUnreadCount(),
            loadingFailure,
            accessGranted.filterNotNull(),
            hasActiveNetwork,
        ) { snapshot, notificationUnreadCount, loadingFailure, accessGranted, isNetworkAvailable ->
            shortcutHelper.updateShortcuts(snapshot.symbols)
            // Shortcuts are refreshed on every combination, but the screen counts as loaded only
            // with at least one symbol and granted access.
            if (snapshot.symbols.isNotEmpty() && accessGranted) {
                logger.logFeaturesLoaded(snapshot)
                // Component is loaded, clear the timeout job
                timeoutJob?.cancel()
                // Reset retry count after successful load
                retryCount = 0
                LoadedState(
                    symbols = snapshot.symbols,
                    lastUpdateStamp = snapshot.lastUpdateStamp,
                    unreadNotificationsCount = notificationUnreadCount,
                )
            } else {
                // Covers empty symbols, denied access, or both; the failure and network flags
                // decide between failure and loading.
                val screenState = resolveScreenState(
                    loadingFailure = loadingFailure,
                    isAccessGranted = accessGranted,
                    hasActiveNetwork = isNetworkAvailable,
                )

                // Logged again on every recombination that still resolves to a failure.
                if (screenState is LoadingFailState) {
                    logger.logLoadingFailure(screenState.failure)
                }

                screenState
            }
        }
            .stateIn(viewModelScope, SharingStarted.Eagerly, LoadingState)

    /**
     * drop(1) skips the first loaded state, so only later distinct loaded states can prompt an
     * update, and only while onboarding is not due; with no replay, a prompt emitted without
     * collectors is lost.
     */
    private val effects = state
        .filterIsInstance<LoadedState>()
        .drop(1)
        .filter { !onBoardingRepository.shouldShowOnBoarding() }
        .filter { appUpdateHelper.shouldShowUpdate() }
        .mapToUnit()
        .shareIn(viewModelScope, SharingStarted.Eagerly, 0)

    override fun isOnBoardingCompleted(): Boolean = onBoardingNeeded

    override val updates: SharedFlow<Unit>
        get() = effects

    /**
     * Clears any recorded failure, then sets GENERIC after the timeout; the Loaded branch of the
     * state combine cancels this job to prevent that.
     */
    private fun restartTimeoutJob() {
        if (timeoutJob?.isActive.isTrue()) {
            timeoutJob?.cancel()
        }

        timeoutJob = viewModelScope.launch {
            loadingFailure.value = null
            delay(LOADING_TIMEOUT_DURATION)
            loadingFailure.value = ErrorType.GENERIC
        }
    }

    private suspend fun checkForAccess() {
        val request = IdentificationRequest(
            authenticationRequired = true,
            setupAllowed = false
        )
        // Identification is requested only when onboarding status is ENABLED; any other status
        // grants access without prompting.
        val status = if (getUserStatus() != OnBoardingStatus.ENABLED) {
            true
        } else {
            requestIdentification(request)
        }
        accessGranted.value = status
        // A denial closes the screen, and no OnAccessGranted event is sent.
        if (!status) {
            closeScreen()
            return
        }

        events.emit(MainActivityEvent.OnAccessGranted)
    }

    private fun getUserStatus(): OnBoardingStatus {
        return userRepository.observeOnBoardingStatus().value
    }

    /**
     * Network loss outranks every other failure, and a recorded failure is shown only with granted
     * access; e.g. denied access plus GENERIC resolves to LoadingState.
     */
    private fun resolveScreenState(
        loadingFailure: ErrorType?,
        isAccessGranted: Boolean,
        hasActiveNetwork: Boolean,
    ): MainActivityState = when {
        !hasActiveNetwork -> LoadingFailState(ErrorType.NO_ACTIVE_NETWORK)
        isAccessGranted && loadingFailure != null -> LoadingFailState(loadingFailure)
        else -> LoadingState
    }

    /**
     * Runs the features fetch and, when notifications are enabled, the notifications fetch in
     * parallel, then records a failure if any result failed.
     */
    private fun forceFetch() {
        viewModelScope.launch {
            val calls = mutableListOf(
                async { featuresRepository.fetchFeatures() },
            )

            if (featureHelper.isNotificationsEnabled()) {
                calls.add(
                    async { appNotificationsRepository.fetchNotifications() },
                )
            }

            calls
                .awaitAll()
                .filter { it.isFailure() }
                .also {
                    if (it.isNotEmpty()) {
                        it.mapNotNull { result -> (result as? Success<*>)?.value() }

                        loadingFailure.value = if (retryCount >= 3) {
                            ErrorType.CRITICAL
                        } else {
                            ErrorType.GENERIC
                        }
                    }
                }
        }
    }

    override fun observeAccessGranted(): SharedFlow<Boolean> = authenticated

    /**
     * One decision sets both the feature state and the onboarding status.
     */
    override fun setAccessGranted(granted: Boolean) {
        userRepository.setFeatureState(if (granted) FeatureState.ENABLED else FeatureState.DISABLED)
        userRepository.setOnBoardingStatus(
            if (granted) OnBoardingStatus.ENABLED else OnBoardingStatus.DISABLED
        )
    }

    /**
     * Only emits the completion event; no loading is started here.
     */
    override fun loadState() {
        viewModelScope.launch { events.emit(MainActivityEvent.OnOnBoardingCompleted) }
    }

    override fun retry() {
        // Starts an app update rather than refetching; refetching goes through onRetryClicked.
        appUpdateHelper.startUpdate()
    }

    /**
     * The access check runs only while accessGranted is still null, and the onboarding event
     * follows it in the same coroutine, so it is sent only after the check returns without closing
     * the screen.
     */
    override fun onCreate(owner: LifecycleOwner) {
        viewModelScope.launch {
            if (accessGranted.value == null) checkForAccess()
            if (onBoardingRepository.shouldShowOnBoarding()) {
                events.emit(MainActivityEvent.ShowOnBoarding)
            }
        }

        // When offline at creation, no timeout starts; the network observer reports the failure
        // instead.
        if (connectivityManager.isNetworkAvailable()) {
            restartTimeoutJob()
        }

        // Shows an alert only when the initial notifications fetch succeeds with an Alert value.
        viewModelScope.launch {
            if (!featureHelper.isNotificationsEnabled()) {
                return@launch
            }
            (appNotificationsRepository.fetchNotifications() as? Success<*>)
                ?.value()
                ?.let { it as? Alert }
                ?.let { showAlert(it, false) }
        }

        viewModelScope.launch {
            featuresRepository.observeAlerts().collect {
                handleAlert(it)
            }
        }
    }

    override fun onRetryClicked() {
        if (retryJob?.isActive.isTrue()) {
            retryJob?.cancel()
        }

        // forceFetch launches its own coroutine, so this job finishes almost at once; cancelling
        // it stops only a retry that has not yet reached forceFetch.
        retryJob = viewModelScope.launch {
            retryCount++
            loadingFailure.value = null
            forceFetch()
        }
    }
}
