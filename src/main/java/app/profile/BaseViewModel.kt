/*
 * Serves as a base view model that sends one-off UI events to a bound screen and runs
 * request/response exchanges with it. Alerts, snackbars and close requests go out on shared flows
 * with no replay, which collectScreenEvents or observeSharedEvents connect to a screen; a value
 * emitted while nothing collects is dropped. For activation, identification and CGPS consent, a
 * suspend method sends a request on a public flow and then waits for the first value the screen
 * passes back through the matching emit method. Koin supplies the CGPS repository, the Tracker and
 * the error mapper.
 */
package app.profile

import android.annotation.SuppressLint
import android.content.Intent
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import analytics.Tracker
import app.common.ErrorMessageMapper
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.ErrorResponse
import hr.vellenex.core.remotemodels.cgps.CgpsType
import hr.vellenex.coreui.fragment.IdentificationRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.wallet3.CgpsRepository

open class BaseViewModel : ViewModel(), KoinComponent {
    /**
     * Each getter returns the private backing flow itself, so collectors and emitters share one
     * instance.
     */
    val alertEvents: MutableSharedFlow<AlertData> get() = _alertEvents
    val snackbarEvents: MutableSharedFlow<SnackbarData> get() = _snackbarEvents
    val closeEvents: MutableSharedFlow<CloseScreen> get() = _closeEvents

    // Kada netko zatrazi identifikaciju
    val identificationRequests: MutableSharedFlow<IdentificationRequest> get() = _identificationRequests

    val activationRequests: MutableSharedFlow<Unit> get() = _activationRequests

    val cgpsEvents: MutableSharedFlow<CGPSData> get() = _cgpsEvents

    private val _alertEvents = MutableSharedFlow<AlertData>()
    private val _snackbarEvents = MutableSharedFlow<SnackbarData>()
    private val _closeEvents: MutableSharedFlow<CloseScreen> = MutableSharedFlow()
    private val _identificationRequests = MutableSharedFlow<IdentificationRequest>()
    /**
     * The result flows have no getter; values reach them only through the emit methods below.
     */
    private val _identificationResults = MutableSharedFlow<Boolean>()
    private val _activationRequests = MutableSharedFlow<Unit>()

    // Upravljanje CGPS-om
    private val _cgpsEvents = MutableSharedFlow<CGPSData>()
    private val _activationResults = MutableSharedFlow<Boolean>()
    private val _cgpsRequiered = MutableSharedFlow<Boolean>()
    protected val cgpsService: CgpsRepository by inject()

    private val resourceProvider: Tracker by inject()
    /**
     * Returns the injected Tracker instance under this name.
     */
    protected val fragment
        get() = resourceProvider

    protected val errorMapper: ErrorMessageMapper by inject()
    /**
     * Gives subclasses the same mapped text that showNetworkError puts in its snackbar.
     */
    fun NetworkError.describeError(): String {
        return errorMapper.toMessage(this)
    }

    @SuppressLint("ComposableNaming")
    @Composable
    fun observeSharedEvents() {
        val screenHolder = ScreenLocal.current
        // Keyed on the holder, so binding restarts when the provided holder changes; a null holder
        // binds nothing.
        LaunchedEffect(screenHolder) {
            if (screenHolder != null) {
                with(screenHolder) { this@BaseViewModel.bindViewModel(screenHolder) }
            }
        }
    }

    fun collectScreenEvents(lifecycle: LifecycleOwner, screen: ScreenHost) {
        // Each flow gets its own coroutine because collect on a shared flow never returns, so a
        // second collect in the same block would never start. Collection stops when the lifecycle
        // drops below STARTED and resumes on the next start; events emitted in between are lost.
        collectWhenStarted(lifecycle) {
            alertEvents.collect {
                screen.showAlert(it)
            }
        }

        collectWhenStarted(lifecycle) {
            snackbarEvents.collect {
                screen.showSnackbar(it)
            }
        }

        collectWhenStarted(lifecycle) {
            closeEvents.collect {
                screen.closeScreen(it)
            }
        }
    }

    private fun collectWhenStarted(
        lifecycleOwner: LifecycleOwner,
        block: suspend CoroutineScope.() -> Unit
    ) {
        lifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the block on stop, relaunches it on start and returns only
            // when the owner is destroyed.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED, block)
        }
    }

    /**
     * isError defaults to false, so a plain call shows a non-error snackbar from a string
     * resource.
     */
    fun showSnackbar(@StringRes message: Int, isError: Boolean = false) {
        val snackbar = SnackbarData(
            messageResId = message,
            isError = isError
        )
        viewModelScope.launch { _snackbarEvents.emit(snackbar) }
    }

    fun emitSnackbar(data: SnackbarData) {
        viewModelScope.launch { _snackbarEvents.emit(data) }
    }

    fun showNetworkError(networkError: NetworkError, showBetweenActivities: Boolean = false) {
        val snackbar = SnackbarData(
            message = errorMapper.toMessage(networkError),
            isError = true,
            showBetweenActivities = showBetweenActivities
        )
        emitSnackbar(snackbar)
    }

    /**
     * A null response yields an error snackbar whose message is null.
     */
    fun showServerError(errorResponse: ErrorResponse?) {
        val snackbar =
            SnackbarData(message = errorResponse?.message, isError = true)
        viewModelScope.launch { _snackbarEvents.emit(snackbar) }
    }

    /**
     * Runs two exchanges in order: the activation prompt, then identification with the default
     * request IdentificationRequest(false).
     */
    suspend fun checkIdentification(): Boolean {
        // A refused activation returns false without ever asking for identification.
        awaitActivation().let { result ->
            if (!result) {
                return false
            }
        }
        return waitForIdentification()
    }

    suspend fun waitForCGPSToBeGranted(cgpsType: CgpsType, fragmentId: Int? = null): Boolean {
        // Returns true at once if this type was already accepted. Otherwise the screen is asked
        // through cgpsEvents, once it collects them (a view model may ask from init, before its
        // screen is bound), and the call suspends until some caller passes a value to
        // emitCgpsRequired.
        return _cgpsRequiered.onStart {
            if (cgpsService.hasCgpsAccepted(cgpsType)) {
                emit(true)
            } else {
                // Launched apart so that onStart returns and the result flow starts being
                // collected without waiting for the request to be delivered.
                viewModelScope.launch {
                    _cgpsEvents.subscriptionCount.first { it > 0 }
                    _cgpsEvents.emit(CGPSData(cgpsType, fragmentId))
                }
            }
        }.take(1).first()
    }

    /**
     * Suspends until the next emitActivationResult value. A value emitted before this starts collecting
     * is not seen.
     */
    suspend fun awaitActivation(): Boolean {
        // As in waitForCGPSToBeGranted, the request goes out from a separate coroutine, and
        // take(1) ends collection after the first result.
        return _activationResults.onStart {
            viewModelScope.launch {
                _activationRequests.emit(Unit)
            }
        }.take(1).first()
    }

    suspend fun waitForIdentification(request: IdentificationRequest = IdentificationRequest(false)): Boolean {
        return _identificationResults.onStart {
            viewModelScope.launch {
                _identificationRequests.emit(request)
            }
        }.take(1).first()
    }

    /**
     * Unlike waitForIdentification, the request is launched before subscribing to results, and the
     * outcome drives callbacks instead of a return value; a false result with no failure callback
     * does nothing.
     */
    suspend fun waitForIdentificationResult(
        request: IdentificationRequest = IdentificationRequest(false),
        onIdentificationFailure: (suspend () -> Unit)? = null,
        onIdentificationSuccess: suspend () -> Unit
    ) {
        viewModelScope.launch {
            _identificationRequests.emit(request)
        }

        if (_identificationResults.take(1).first()) {
            onIdentificationSuccess.invoke()
        } else {
            onIdentificationFailure?.invoke()
        }
    }

    /**
     * Each emit method returns the launched Job; the value reaches only callers suspended in the
     * matching wait at that moment.
     */
    fun emitIdentificationResult(permissionGranted: Boolean) = viewModelScope.launch {
        _identificationResults.emit(permissionGranted)
    }

    fun emitActivationResult(activated: Boolean) = viewModelScope.launch {
        _activationResults.emit(activated)
    }

    fun emitCgpsRequired(permissionGranted: Boolean) = viewModelScope.launch {
        _cgpsRequiered.emit(permissionGranted)
    }

    /**
     * Both arguments default to null and are passed unchanged in the CloseScreen event.
     */
    fun close(resultCode: Int? = null, data: Intent? = null) {
        viewModelScope.launch {
            val closeScreen = CloseScreen(resultCode, data)
            _closeEvents.emit(closeScreen)
        }
    }
}
