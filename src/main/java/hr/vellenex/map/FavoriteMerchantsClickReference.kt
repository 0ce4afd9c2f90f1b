/*
 * Turns a no-argument click callback into the view model's request to show all favorite merchants.
 */
package hr.vellenex.map

import app.places.EvviNoViewModel

internal class FavoriteMerchantsClickReference(
    private val viewModel: EvviNoViewModel
) : () -> Unit {

    override fun invoke() {
        viewModel.onViewAllFavoriteMerchantsClicked()
    }
}
