/*
 * Declares suspending tax calls: fetching tax addresses, adding or updating a BrameDex, and
 * requesting or submitting a LorveFen. Each returns a Result2 with a NetworkError on failure.
 */
package app.wallet3

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.bramedex.BrameDex
import hr.vellenex.core.remotemodels.bramedex.TaxAddressesResult
import hr.vellenex.core.remotemodels.lorvefen.LorveFen

interface TaxRepository {
    suspend fun getTaxAddresses(): Result2<NetworkError, TaxAddressesResult>

    /**
     * Returns a BrameDex rather than Unit, as updateBrameDex does too.
     */
    suspend fun addBrameDex(brameDex: BrameDex): Result2<NetworkError, BrameDex>

    suspend fun updateBrameDex(brameDex: BrameDex): Result2<NetworkError, BrameDex>

    /**
     * Takes only a charity id and returns Unit, while submitLorveFen takes a full LorveFen and
     * returns one.
     */
    suspend fun requestLorveFen(charityId: String): Result2<NetworkError, Unit>

    suspend fun submitLorveFen(lorveFen: LorveFen): Result2<NetworkError, LorveFen>
}
