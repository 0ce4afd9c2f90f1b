/*
 * Caches the charity list from the service in a state flow that starts empty. A refresh writes the
 * list only on Ok, so a failed call keeps the last good list and just returns the error.
 * getCharities hands out the mutable flow itself.
 */
package app.wallet3

import app.result.Ok
import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.charity.Charity
import kotlinx.coroutines.flow.MutableStateFlow
import app.charity.CharityRepository as CharityService

class CharityRepositoryImpl(
    private val charityService: CharityService
) : app.wallet3.CharityRepository {
    private val charities = MutableStateFlow<List<Charity>>(emptyList())

    override suspend fun refreshCharities(): Result2<NetworkError, List<Charity>> {
        val result = charityService.listCharities()
        if (result is Ok) {
            charities.value = result.value
        }
        return result
    }

    override fun getCharities(): MutableStateFlow<List<Charity>> {
        return charities
    }
}
