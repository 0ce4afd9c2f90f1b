/*
 * Exposes the view model's onConvStop as a no-argument function value.
 */
package hr.vellenex.feature.messaging.presentation.messaging

internal class OnConvStopAction(
    private val viewModel: MessagingViewModelImpl,
) : () -> Unit {

    override fun invoke() {
        viewModel.onConvStop()
    }

}
