/*
 * Declares access to the user's feature set: a stream of load results, a refresh call, and the
 * latest features held as state.
 */
package app.wallet3

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.feature.UserNeoFeatures
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import app.result.Result2

interface UserFeaturesRepository {
    fun observeUserFeatures(): Flow<Result2<NetworkError, DataState<UserNeoFeatures>>>
    suspend fun refreshUserFeatures(): Result2<NetworkError, Unit>
    /**
     * Null until the first features arrive.
     */
    val userFeatures: StateFlow<UserNeoFeatures?>
}
