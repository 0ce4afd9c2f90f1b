/*
 * Contract for pot operations: closing a pot, extending its deadline, and reading a pot or its
 * contributions. Each returns the data or a network error.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.contribution.Contribution
import hr.vellenex.core.remotemodels.pot.Pot
import app.result.Result2

interface PotRepository {
    suspend fun closePot(pot: Pot): Result2<NetworkError, Pot>
    suspend fun getPotContributions(potId: String): Result2<NetworkError, List<Contribution>>
    suspend fun getPot(potId: String): Result2<NetworkError, Pot>
    suspend fun extendPotDeadline(pot: Pot): Result2<NetworkError, Pot>
}
