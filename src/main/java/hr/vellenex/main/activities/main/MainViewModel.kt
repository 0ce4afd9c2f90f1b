/*
 * Drives the main screen by merging feature state, the badge count, the last load failure, the
 * identification result and connectivity into one `uiState`, and logs launch timing or failure
 * from its transitions. `onCreate` starts the identification check, schedules a delayed reload,
 * refreshes the unread count and collects feature error events. Failed loads write `failureState`,
 * which `resolveState` turns into `LoadingFail`. Reconnecting, `onRetryClicked` or the scheduled
 * reset clear the failure and call `loadFeaturesAndNotifications` again. `dialogs` and `events`
 * carry one-off UI actions that depend on the first `Loaded` state or on user choices.
 */
package hr.vellenex.main.activities.main

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope

import analytics2.AnalyticsTracker
import app.common.FeatureHelper
import app.common.NetworkMonitor
import app.common.isTrue
import app.onboarding4.ErrorType
import app.resources.MultiWalletsFeatureDescriptor
import app.result.Err
import app.sdk.ShortcutPublisher
import app.update.AppUpdateChecker
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.NetworkUnavailableError
import hr.vellenex.core.errors.UnknownError
import hr.vellenex.coreui.fragment.IdentificationRequest
import prompts.pending.PromptSource
import app.wallet3.AuthService
import app.wallet3.FeatureStatus
import app.wallet3.FeaturesState
import app.wallet3.NeoFeaturesRepository
import app.wallet3.ProgressTracker
import app.wallet3.ToggleState
import app.wallet3.UserSessionManager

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
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take

class MainViewModel(
    private val userRepository: UserSessionManager,
    private val shortcutHelper: ShortcutPublisher,
    private val featuresRepository: NeoFeaturesRepository,
    authenticationRepository: AuthService,
    private val appNotificationsRepository: ProgressTracker,
    onBoardingRepository: PromptSource,
    private val logger: AnalyticsTracker,
    private val connectivityManager: NetworkMonitor,
    private val appUpdateHelper: AppUpdateChecker,
    private val featureHelper: FeatureHelper
) : MainScreenBase() {
    /**
     * Counts user retries and is reset to 0 whenever the screen reaches `Loaded`; once it is 3 or
     * more, a failed load is reported as CRITICAL instead of GENERIC.
     */
    private var retryCount = 0
    private var retryJob: Job? = null
    /**
     * Held so that repeated `onCreate` calls do not start a second collector of feature error
     * events.
     */
    private var errorEventsJob: Job? = null

    /**
     * Stays null until `checkAccessIdentification` finishes, and `uiState` filters out null, so
     * the combined state cannot leave `Loading` before identification has a result.
     */
    private val identifiedState = MutableStateFlow<Boolean?>(null)
    /**
     * Null means no known failure; `resolveState` only turns a non-null value into `LoadingFail`.
     */
    private val failureState = MutableStateFlow<LoadingFailure?>(null)
    /**
     * This flow is cold and only runs as part of `uiState`'s combine. Going offline records
     * `noNetworkFailure`, and regaining the network reloads only if a failure was recorded;
     * `distinctUntilChanged` stops repeated identical readings from reloading twice.
     */
    private val connectivityFlow: Flow<Boolean> =
        connectivityManager.observeNetworkActive()
            .distinctUntilChanged()
            .onEach { isActive ->
                if (!isActive) failureState.value = noNetworkFailure
                else {
                    if (failureState.value != null) {
                        failureState.value = null
                        loadFeaturesAndNotifications()
                    }
                }
            }
    /**
     * Set to null after the first successful launch is logged, so later `Loaded` states are not
     * timed again.
     */
    private var startTime: Long? = System.currentTimeMillis()
    /**
     * Evaluated once at construction, so later calls to `onPermissionResult` do not change it.
     */
    private val shouldShowWelcome =
        userRepository.getConsentChoice().value == FeatureStatus.NOT_DECIDED_YET &&
                userRepository.getSharingChoice().value != ToggleState.DISABLED

    override val events = MutableSharedFlow<MainEvent>()
    override val needsOnboarding: StateFlow<Boolean?> = authenticationRepository.observeLoggedIn()
    /**
     * Started eagerly with null so that `setWelcomeModalRequired` can read `features.value`
     * synchronously; `uiState` skips the null.
     */
    private val features: StateFlow<FeaturesState?> =
        featuresRepository.getFeaturesState().stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * `combine` emits only after each of its five sources has emitted at least once, then
     * recomputes on every change of any of them.
     */
    override val uiState: StateFlow<MainUiState> =
        combine(
            features.filterNotNull(),
            appNotificationsRepository.observeBadgeCount(),
            failureState,
            identifiedState.filterNotNull(),
            connectivityFlow
        ) { f, progress, failure, identified, connected ->
            val bottomBar = f.bottomBar
            // Runs on every combination, including those that end in `Loading` or `LoadingFail`.
            shortcutHelper.publishShortcuts(bottomBar)
            // `Loaded` needs a non-empty bottom bar and a true identification. For example, an
            // empty bottom bar with the network up and no failure falls through to `resolveState`,
            // which gives `Loading`.
            if (bottomBar.isNotEmpty() && identified) {
                retryCount = 0
                MainUiState.Loaded(bottomBar, f.profile, progress)
            } else {
                resolveState(failure, identified, connected)

            }
        }
            .distinctUntilChanged()
            .onEach { state ->
                if (state is MainUiState.Loaded) {
                    // The load time is logged once per startTime. loadFeaturesAndNotifications sets
                    // a new startTime, so a reload after a failure is timed again.
                    startTime?.let { start ->
                        logger.logAppLaunchSuccess(
                            System.currentTimeMillis() - start,
                            state.bottomBarFeatures,
                            state.profileFeatures
                        )
                        startTime = null
                    }
                } else if (state is MainUiState.LoadingFail) {
                    // For CRITICAL and GENERIC failures, a `NetworkUnavailableError` is still
                    // logged as a network failure; any other error is logged with its value.
                    when (state.loadFailure) {
                        ErrorType.CRITICAL, ErrorType.GENERIC ->
                            if (state.loadingFailure.networkError == NetworkUnavailableError) logger.logAppLaunchNetworkFailure()
                            else logger.logAppLaunchFailure(state.loadingFailure.networkError)

                        ErrorType.NO_ACTIVE_NETWORK -> logger.logAppLaunchNetworkFailure()
                        else -> {}
                    }
                }
            }
            .stateIn(viewModelScope, SharingStarted.Eagerly, MainUiState.Loading)

    /**
     * Waits for the first `Loaded` state, then re-evaluates on each onboarding prompt update; the
     * onboarding dialog takes priority over the update modal, and null means no dialog.
     */
    override val dialogs: SharedFlow<MainDialog?> =
        combine(
            uiState.filterIsInstance<MainUiState.Loaded>().take(1),
            onBoardingRepository.promptUpdates()
        ) { _, showOnBoarding ->
            when {
                showOnBoarding -> MainDialog.OnBoarding
                appUpdateHelper.shouldPrompt() -> MainDialog.AppUpdateModal
                else -> null
            }
        }
            .shareIn(viewModelScope, SharingStarted.Lazily)

    override val isAccessGranted: Boolean get() = shouldShowWelcome

    /**
     * Unlike `shouldShowWelcome`, this reads the current consent choice on each access.
     */
    private val decisionStatus: FeatureStatus
        get() = userRepository.getConsentChoice().value

    /**
     * The checks run in order: a missing network always wins, a recorded failure is shown only
     * when identification succeeded, and every other case stays `Loading`.
     */
    private fun resolveState(
        loadingFailure: LoadingFailure?,
        isAccessGranted: Boolean,
        hasActiveNetwork: Boolean
    ): MainUiState = when {
        !hasActiveNetwork -> MainUiState.LoadingFail(noNetworkFailure)
        isAccessGranted && loadingFailure != null -> MainUiState.LoadingFail(
            loadingFailure
        )

        else -> MainUiState.Loading
    }

    /**
     * Only ENABLED consent requires `waitForIdentification`; every other status counts as
     * identified. A false result closes the screen and does not emit `OnAccessGranted`.
     */
    private suspend fun checkAccessIdentification() {
        val request = IdentificationRequest(true, false)
        val identified = when (decisionStatus) {
            FeatureStatus.ENABLED -> waitForIdentification(request)
            else -> true
        }
        identifiedState.value = identified

        if (!identified) {
            close()
            return
        }

        events.emit(MainEvent.OnAccessGranted)
    }

    /**
     * Restarts launch timing, then runs the feature load and, when notifications are enabled, the
     * unread-count refresh in parallel, waiting for both before checking the results.
     */
    private fun loadFeaturesAndNotifications() {
        viewModelScope.launch {
            startTime = System.currentTimeMillis()
            val fetches = buildList {
                add(async { featuresRepository.loadFeatures() })
                if (featureHelper.isNotificationsEnabled()) {
                    add(async { appNotificationsRepository.refreshUnreadCount() })
                }
            }
            fetches.awaitAll().run {
                // If any result has `isSettled` true, a failure is recorded using the first
                // `Err`'s error, or `UnknownError` when none of those results is an `Err`. If none
                // is settled, `failureState` is left unchanged.
                filter { it.isSettled }.takeIf { it.isNotEmpty() }?.let { results ->
                    val errors = results.mapNotNull { (it as? Err<NetworkError>)?.error }
                    val error: NetworkError = errors.firstOrNull() ?: UnknownError("Unknown error")
                    // Repeated failures after several retries are reported as critical
                    failureState.value = if (retryCount >= 3) LoadingFailure(
                        ErrorType.CRITICAL,
                        error
                    )
                    else LoadingFailure(ErrorType.GENERIC, error)
                }
            }
        }
    }

    /**
     * Clears any failure at once, then reloads after 7 seconds only if the screen has not reached
     * `Loaded` in the meantime.
     */
    private fun scheduleFailureReset() {
        viewModelScope.launch {
            failureState.value = null
            delay(7000)
            if (uiState.value !is MainUiState.Loaded) {
                loadFeaturesAndNotifications()
            }
        }
    }

    /**
     * Only a true argument emits an event, and that event carries whether the current features
     * include `MultiWalletsFeatureDescriptor`.
     */
    override fun setWelcomeModalRequired(requiresWelcomeModal: Boolean) {
        if (requiresWelcomeModal) {
            viewModelScope.launch {
                val isMultiWalletEnabled =
                    features.value?.allFeatures?.contains(MultiWalletsFeatureDescriptor)
                        .isTrue
                events.emit(
                    MainEvent.OnOnBoardingCompleted(isMultiWalletEnabled)
                )
            }
        }
    }

    override fun dismissAppUpdate() {
        appUpdateHelper.skipCurrentVersion()
    }

    /**
     * One permission result sets both the sharing and the consent choice, which changes
     * `decisionStatus` for later identification checks.
     */
    override fun onPermissionResult(granted: Boolean) {
        userRepository.setSharingChoice(
            if (granted) ToggleState.ENABLED else ToggleState.DISABLED
        )
        userRepository.setConsentChoice(if (granted) FeatureStatus.ENABLED else FeatureStatus.DISABLED)
    }

    override fun onOnBoardingRequested() {
        viewModelScope.launch {
            events.emit(MainEvent.ShowAppOnBoarding)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        viewModelScope.launch {
            // Identification runs only while no result is stored, so a repeated `onCreate` after a
            // result does not prompt again.
            if (identifiedState.value == null) checkAccessIdentification()
        }

        // When offline, no reset is scheduled here; `connectivityFlow` records the no-network
        // failure instead.
        if (connectivityManager.hasActiveNetwork()) scheduleFailureReset()
        viewModelScope.launch {
            if (!featureHelper.isNotificationsEnabled()) return@launch
            // Only a `NetworkError` failure from this refresh is shown, passed with false as the
            // second argument.
            appNotificationsRepository.refreshUnreadCount()
                .let { it as? Err<*> }
                ?.error
                ?.let { it as? NetworkError }
                ?.let { showNetworkError(it, false) }
        }
        // A new collector is started only if none exists or the previous one is no longer active.
        if (errorEventsJob?.isActive != true) errorEventsJob = viewModelScope.launch {
            featuresRepository.getErrorEvents().collect {
                showNetworkError(it)
            }
        }
    }

    override fun onRetryClicked() {
        // loadFeaturesAndNotifications launches its own coroutine, so cancelling this job does not
        // stop a load already started.
        if (retryJob?.isActive.isTrue) retryJob?.cancel()
        retryJob = viewModelScope.launch {
            // Incremented before the load so that a failure from this retry is judged against the
            // new count; the third retry already reports CRITICAL.
            retryCount += 1
            failureState.value = null
            loadFeaturesAndNotifications()
        }
    }

    private companion object {
        /**
         * A single shared instance, set by `connectivityFlow` and returned by `resolveState`
         * whenever the network is down.
         */
        val noNetworkFailure: LoadingFailure = LoadingFailure(
            ErrorType.NO_ACTIVE_NETWORK,
            NetworkUnavailableError
        )
    }
}
