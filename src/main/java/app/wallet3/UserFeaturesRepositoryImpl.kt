/*
 * Serves the user's feature set from a Store5 store that fetches it from the remote feature
 * service and persists it as JSON rows through a cache DAO, each stamped with its creation date.
 * Reads pass through the source of truth, which discards rows older than one month. A single
 * refreshing stream maps Store responses to Result values wrapping DataState. refreshUserFeatures
 * forces a fetch and logs failures, and userFeatures exposes that stream as an eagerly started
 * state flow. The store must be assigned in init before results is initialized, because property
 * initializers and init blocks run in declaration order.
 */
package app.wallet3

import app.api.features.UserNeoFeaturesRepository
import app.remote.ErrorHandler
import app.resourcecache.PersistedCache as CacheEntry
import app.resourcecache.CacheStore
import app.resourcecache.NetworkResultException
import app.resourcecache.createCachingStore
import app.resourcecache.fetchWrapped
import app.resourcecache.toStoreResult
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.UnknownError
import hr.vellenex.core.remotemodels.feature.UserNeoFeatures
import java.time.LocalDate
import java.time.Period
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import org.mobilenativefoundation.store.store5.StoreReadRequest
import org.mobilenativefoundation.store.store5.StoreReadResponse
import org.mobilenativefoundation.store.store5.StoreReadResponseOrigin
import app.result.Err
import result.Result
import result.toErr
import result.toOk

/**
 * The auth service is only used while building the store, and the scope is used for the store and
 * for starting userFeatures.
 */
class UserFeaturesRepositoryImpl(
    private val userNeoFeaturesService: UserNeoFeaturesRepository,
    private val networkLogger: ErrorHandler,
    authenticationRepository: AuthService,
    scope: CoroutineScope,
    sourceOfTruthWithPersistenceFactory: CacheStore
) : UserFeaturesRepository {
    /**
     * Assigned once in init and keyed by Any, though every read and fetch in this class uses Unit.
     */
    private val store: Store<Any, UserNeoFeatures>

    init {
        // A row created on the 10th of one month is served through the 9th of the next, and it is
        // treated as expired from the 10th onward.
        val period = Period.ofMonths(1)
        // Every row key comes from buildCacheKey with the UserNeoFeatures class and the store key.
        // The writer stores today's ISO date, which the reader parses back with LocalDate.parse,
        // and delete and deleteAll both go through deleteMatching.
        store = StoreBuilder.from(
                fetcher = Fetcher.ofResult {
                    // The fetcher ignores the key, and the service result is converted so the
                    // Store can tell a successful fetch from a failed one.
                    userNeoFeaturesService.fetchUserNeoFeatures().toStoreResult()
                },
                sourceOfTruth = SourceOfTruth.of(
                    reader = { key: Any ->
                        sourceOfTruthWithPersistenceFactory.dao
                            .observeByKey(sourceOfTruthWithPersistenceFactory.buildCacheKey(UserNeoFeatures::class, key))
                            .filterNotNull()
                            .map { entry ->
                                // Entries older than the period are deleted instead of returned
                                if (LocalDate.now().isBefore(LocalDate.parse(entry.createdAt).plus(period))) {
                                    // A fresh row is decoded with the shared Json instance, so the
                                    // stored format must match what the writer encodes.
                                    sourceOfTruthWithPersistenceFactory.json.decodeFromString<UserNeoFeatures>(entry.json)
                                } else {
                                    // The expired row is removed before anything is emitted, so
                                    // later reads will not find it.
                                    sourceOfTruthWithPersistenceFactory.dao.deleteMatching(
                                        sourceOfTruthWithPersistenceFactory.buildCacheKey(UserNeoFeatures::class, key)
                                    )
                                    // Emitting null tells the Store there is no cached value, and
                                    // the refresh request then falls back to the fetcher.
                                    null
                                }
                            }
                    },
                    writer = { key: Any, value: UserNeoFeatures ->
                        sourceOfTruthWithPersistenceFactory.dao.insert(
                            CacheEntry(
                                sourceOfTruthWithPersistenceFactory.buildCacheKey(UserNeoFeatures::class, key),
                                LocalDate.now().toString(),
                                sourceOfTruthWithPersistenceFactory.json.encodeToString(value)
                            )
                        )
                    },
                    delete = { key: Any ->
                        sourceOfTruthWithPersistenceFactory.dao.deleteMatching(
                            sourceOfTruthWithPersistenceFactory.buildCacheKey(UserNeoFeatures::class, key)
                        )
                    },
                    deleteAll = {
                        sourceOfTruthWithPersistenceFactory.dao.deleteMatching(
                            sourceOfTruthWithPersistenceFactory.buildCacheKey(UserNeoFeatures::class, "")
                        )
                    },
                ),
            ).scope(scope).createCachingStore(authenticationRepository)
    }

    /**
     * A cached read with refresh emits any stored value first and then fetches. Data becomes Ok
     * with a flag that is true when it came from the source of truth, Loading becomes Ok(Loading),
     * and NoNewData maps to null and is filtered out.
     */
    private val results: Flow<Result<NetworkError, DataState<UserNeoFeatures>>> =
        store.stream(StoreReadRequest.cached(key = Unit, refresh = true))
            .map { storeResponse ->
                when (storeResponse) {
                    is StoreReadResponse.Data -> DataState.Data(
                        storeResponse.value,
                        storeResponse.origin is StoreReadResponseOrigin.SourceOfTruth
                    ).toOk()
                    is StoreReadResponse.Error.Exception -> {
                        val error = storeResponse.error
                        // This exception carries the original network Result, which is cast back.
                        // If the cast does not apply, the error is wrapped in UnknownError, as any
                        // other exception is.
                        if (error is NetworkResultException) {
                            (error.networkResult as? Result<NetworkError, DataState<UserNeoFeatures>>)
                                ?: UnknownError(error).toErr()
                        } else {
                            UnknownError(error).toErr()
                        }
                    }
                    is StoreReadResponse.Error.Message -> UnknownError(Error(storeResponse.message)).toErr()
                    is StoreReadResponse.Loading -> DataState.Loading.toOk()
                    is StoreReadResponse.NoNewData -> null
                }
            }
            .filterNotNull()

    override suspend fun refreshUserFeatures(): Result<NetworkError, Unit> {
        val networkResult = store.fetchWrapped(Unit)
        (networkResult as? Err)?.let {
            // Only failures are logged, and the result is returned unchanged in both cases.
            networkLogger.onError(it.error)
        }
        return networkResult
    }

    override fun observeUserFeatures(): Flow<Result<NetworkError, DataState<UserNeoFeatures>>> {
        // The same cold flow is returned each time, so each collector runs its own store stream.
        return results
    }

    /**
     * The flow is collected from construction onward in the given scope and holds null until the
     * upstream emits a value.
     */
    override val userFeatures: StateFlow<UserNeoFeatures?> =
        observeUserFeatures().extractSuccessValues()
            .stateIn(scope, SharingStarted.Eagerly, null)
}
