/*
 * Wraps the view model's onThreadStart as a no-argument function value for callers.
 */
package hr.vellenex.feature.messaging.presentation.messaging

internal class OnThreadStartAction(
    private val viewModel: MessagingViewModelImpl,
) : () -> Unit {

    override fun invoke() {
        viewModel.onThreadStart()
    }
}
