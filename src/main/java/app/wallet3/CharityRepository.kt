/*
 * Declares a charity source that refreshes from the network and exposes the latest list as state.
 */
package app.wallet3

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.charity.Charity
import kotlinx.coroutines.flow.StateFlow

interface CharityRepository {
    suspend fun refreshCharities(): Result2<NetworkError, List<Charity>>
    fun getCharities(): StateFlow<List<Charity>>
}
