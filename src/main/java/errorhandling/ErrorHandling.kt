package errorhandling

import app.profile.BaseViewModel
import hr.vellenex.core.errors.NetworkError

/**
 * Shows a failed call's error to the user through the view model's snackbar events.
 */
fun BaseViewModel.handleError(error: NetworkError) = showNetworkError(error)

/**
 * Shows a failed call's error to the user through the view model's snackbar events.
 */
fun BaseViewModel.showError(error: NetworkError) = showNetworkError(error)
