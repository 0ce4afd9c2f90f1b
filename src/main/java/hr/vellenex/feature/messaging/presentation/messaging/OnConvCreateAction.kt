/*
 * Wraps the view model's onConvCreate as a no-argument function value for callers.
 */
package hr.vellenex.feature.messaging.presentation.messaging

internal class OnConvCreateAction(
    private val viewModel: MessagingViewModelImpl,
) : () -> Unit {

    override fun invoke() {
        viewModel.onConvCreate()
    }

}
