/*
 * Wraps the view model's onThreadPause as a no-argument function value for callers.
 */
package hr.vellenex.feature.messaging.presentation.messaging

internal class OnThreadPauseAction(
    private val viewModel: MessagingViewModelImpl,
) : () -> Unit {

    override fun invoke() {
        viewModel.onThreadPause()
    }
}
