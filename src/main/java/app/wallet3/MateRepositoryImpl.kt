/*
 * Holds the own mate record and discovered features in two state flows, fed from the mate service
 * and exposed for observation. On Ok, each network call updates the matching flow and reduces the
 * result to Unit; on Err, the flow keeps its last value. Feature updates are emitted before the
 * request and restored if it fails. Batch lookups fetch each uuid and fail as a whole on the first
 * error.
 */
package app.wallet3

import app.result.Err
import app.result.Ok
import app.result.Result2
import app.result.discardValue
import app.result.toOk

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.remotemodels.discoveredfeatures.DiscoveredFeatures
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.core.remotemodels.mate.MatePrivacyBody
import hr.vellenex.core.remotemodels.mate.MatePrivacyStatus

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow

class MateRepositoryImpl(
    private val mateService: app.mate.data.MateRepository,
    private val engagementRepository: UserEngagementRepository
) : MateRepository {

    private val mateState = MutableStateFlow<Mate?>(null)
    /**
     * Stays null until loaded; a rollback can put null back if the first update fails before any
     * refresh.
     */
    private val discoveredFeaturesState = MutableStateFlow<DiscoveredFeatures?>(null)

    override suspend fun updatePrivacy(data: MatePrivacyBody): Result2<NetworkError, Unit> {
        val result = mateService.updatePrivacy(data)
        if (result is Ok) {
            mateState.value = result.value.mate
        }
        // Callers get only success or the NetworkError; the new mate is read through observeMate.
        return result.discardValue()
    }

    /**
     * Leaves mateState unchanged, so fetching any mate by uuid never alters the observed own mate.
     */
    override suspend fun getMate(uuid: String): Result2<NetworkError, Mate> =
        when (val result = mateService.getMate(uuid)) {
            is Ok -> Ok(result.value.mate)
            is Err -> result
        }

    override suspend fun refreshDiscoveredFeatures(): Result2<NetworkError, Unit> {
        val result = mateService.getDiscoveredFeatures()
        if (result is Ok) {
            discoveredFeaturesState.emit(result.value.discoveredFeatures)
        }
        return result.discardValue()
    }

    override suspend fun refreshMate(): Result2<NetworkError, Unit> {
        val result = mateService.getOwnMate()
        if (result is Ok) {
            mateState.value = result.value.mate
        }
        return result.discardValue()
    }


    override suspend fun updateDiscoveredFeatures(discoveredFeatures: DiscoveredFeatures): Result2<NetworkError, Unit> {
        // Saved before the optimistic emit so the Err branch can restore it.
        val current = discoveredFeaturesState.value
        discoveredFeaturesState.emit(discoveredFeatures)

        val result = mateService.submitDiscoveredFeatures(discoveredFeatures)
        if (result is Ok) {
            // The service's returned features replace the optimistic value.
            discoveredFeaturesState.emit(result.value.discoveredFeatures)
        }
        // Roll back the optimistic update when the request fails
        if (result is Err) {
            discoveredFeaturesState.emit(current)
        }

        return result.discardValue()
    }

    override fun observeDiscoveredFeatures() = discoveredFeaturesState
    override fun observeMate(): MutableStateFlow<Mate?> = mateState

    override suspend fun getMatesByUuids(uuids: List<String>): Result2<NetworkError, List<Mate>> {
        // coroutineScope returns only after its async child completes, so each getMate finishes
        // before the next uuid is mapped.
        val deferredResults = uuids.map { uuid ->
            coroutineScope {
                async { mateService.getMate(uuid) }
            }
        }.awaitAll()

        // A single failed request fails the whole batch
        val firstError = deferredResults.firstOrNull { it is Err }
        // Example: with three uuids where the second fails, that Err is returned; an empty list
        // yields Ok of an empty list.
        if (firstError != null) {
            return when (firstError) {
                is Ok -> Ok(emptyList())
                is Err -> firstError
            }
        }

        // Ok results with a null value are dropped, so the list can be shorter than uuids.
        val mates = deferredResults.mapNotNull { if (it is Ok) it.value?.mate else null }
        return mates.toOk()
    }

    /**
     * true maps to ANONYMOUS and false to PUBLIC; on success mateState is updated through
     * updatePrivacy.
     */
    override suspend fun setAnonymous(isAnonymous: Boolean): Result2<NetworkError, Unit> =
        updatePrivacy(MatePrivacyBody(if (isAnonymous) MatePrivacyStatus.ANONYMOUS else MatePrivacyStatus.PUBLIC))
}
