/*
 * Exposes the view model's onIntStop as a no-argument function value.
 */
package hr.vellenex.feature.messaging.presentation.messaging

internal class OnIntStopAction(
    private val viewModel: MessagingViewModelImpl,
) : () -> Unit {

    override fun invoke() {
        viewModel.onIntStop()
    }
}
