/*
 * Wraps the view model's onConvDestroy as a no-argument function value for callers.
 */
package hr.vellenex.feature.messaging.presentation.messaging

internal class OnConvDestroyAction(
    private val viewModel: MessagingViewModelImpl,
) : () -> Unit {

    override fun invoke() {
        viewModel.onConvDestroy()
    }

}
