/*
 * Wraps a view model so that invoking it requests more favorite merchants.
 */
package hr.vellenex.map

import app.places.EvviNoViewModel

internal class FetchMoreFavoritesRef(private val receiver: EvviNoViewModel) : () -> Unit {
    override fun invoke() {
        receiver.onFetchMoreFavoriteMerchants()
    }
}
