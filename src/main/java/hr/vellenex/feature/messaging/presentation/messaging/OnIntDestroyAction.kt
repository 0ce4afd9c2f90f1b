/*
 * Wraps the view model's onIntDestroy as a no-argument function value for callers.
 */
package hr.vellenex.feature.messaging.presentation.messaging

internal class OnIntDestroyAction(
    private val viewModel: MessagingViewModelImpl,
) : () -> Unit {

    override fun invoke() {
        viewModel.onIntDestroy()
    }
}
