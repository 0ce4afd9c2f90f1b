/*
 * Declares access to the current mate profile and its discovered features, exposed as nullable
 * StateFlows, with suspending calls to fetch, refresh and update them. Each suspending call
 * returns Result2 with NetworkError as its error type.
 */
package app.wallet3

import app.result.Result2
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.discoveredfeatures.DiscoveredFeatures
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.mate.MatePrivacyBody
import kotlinx.coroutines.flow.StateFlow

interface MateRepository {
    suspend fun getMate(uuid: String): Result2<NetworkError, Mate>
    
    fun observeMate(): StateFlow<Mate?>
    
    suspend fun refreshDiscoveredFeatures(): Result2<NetworkError, Unit>
    
    suspend fun refreshMate(): Result2<NetworkError, Unit>

    suspend fun updateDiscoveredFeatures(
        features: DiscoveredFeatures,
    ): Result2<NetworkError, Unit>

    fun observeDiscoveredFeatures(): StateFlow<DiscoveredFeatures?>

    /**
     * Looks up several mates in one call by their uuids and returns them as a list.
     */
    suspend fun getMatesByUuids(
        uuids: List<String>,
    ): Result2<NetworkError, List<Mate>>

    suspend fun updatePrivacy(
        body: MatePrivacyBody,
    ): Result2<NetworkError, Unit>

    suspend fun setAnonymous(
        isAnonymous: Boolean,
    ): Result2<NetworkError, Unit>
}
