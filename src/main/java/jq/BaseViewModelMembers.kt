package jq

import analytics.Tracker
import androidx.lifecycle.LifecycleOwner
import app.profile.ScreenHost
import hr.vellenex.core.remotemodels.cgps.CgpsType
import org.koin.core.component.get

// What the messaging view models and screens call on their base, from its own members.

/** The app's analytics tracker. */
val BaseViewModel.tracker: Tracker get() = get()

/** [BaseViewModel.waitForCGPSToBeGranted] under the name that the messaging view models call: the screen's zone is [fragmentId]. */
suspend fun BaseViewModel.loadCgps(cgpsType: CgpsType, fragmentId: Int? = null) = waitForCGPSToBeGranted(cgpsType, fragmentId)

/** Shows the view model's alerts, snackbars and close requests on [screen] while it is started. */
fun <T> BaseViewModel.observeEvents(screen: T) where T : LifecycleOwner, T : ScreenHost = collectScreenEvents(screen, screen)

/** The generic error as an error snackbar. */
fun BaseViewModel.showError() = showSnackbar(resources.R.string.generic_error, isError = true)
