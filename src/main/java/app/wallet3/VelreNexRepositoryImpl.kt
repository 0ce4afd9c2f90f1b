/*
 * Keeps gift-shop access data and a session cookie, and loads wallet vouchers and suggested gift
 * products from a remote service. Access goes through a Store5 store backed by a persistent cache.
 * Cache entries expire one month after the day they were written. fetchAccess is the only place
 * that writes shopCookie, and it runs on store fetches or on demand from the wallet methods.
 * Product lists build up in a map across calls to updateWalletCompanies and reach observers as
 * copied snapshots through a StateFlow.
 */
package app.wallet3

import androidx.annotation.VisibleForTesting

import gift.platform.VelreNexRepository as VelreNexService

import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import org.mobilenativefoundation.store.store5.StoreReadRequest
import org.mobilenativefoundation.store.store5.StoreReadResponse
import org.mobilenativefoundation.store.store5.StoreReadResponseOrigin

import cylezo.GiftVoucher

import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.UnknownError
import hr.vellenex.core.remotemodels.velrenex.GiftCollectionInfo
import hr.vellenex.core.remotemodels.velrenex.VelreNexAccess
import hr.vellenex.core.remotemodels.velrenex.GiftProduct

import app.resourcecache.CacheEntry
import app.resourcecache.CacheStore
import app.resourcecache.NetworkResultException
import app.resourcecache.createCachingStore
import app.resourcecache.fetchWrapped
import app.resourcecache.toStoreResult

import app.result.Err
import app.result.Ok
import app.result.Result2
import app.result.toErr
import app.result.toOk

import java.time.LocalDate
import kotlinx.serialization.encodeToString
import java.time.Period

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

import org.mobilenativefoundation.store.store5.SourceOfTruth

class VelreNexRepositoryImpl(
    private val velreNexService: VelreNexService,
    authenticationRepository: AuthService,
    scope: CoroutineScope,
    sourceOfTruthWithPersistenceFactory: CacheStore,
) : VelreNexRepository {

    /**
     * Holds the filtered cookie from the last successful authentication, or null before any
     * authentication or after a failed one. getWalletItems and updateWalletCompanies pass it to
     * every service call.
     */
    private var shopCookie: String? = null
    /**
     * Entries are added or replaced per collection and never removed, so collections from earlier
     * calls stay in later snapshots. A failed product fetch leaves that collection's previous list
     * in place.
     */
    private val productsByCollection = mutableMapOf<GiftCollectionInfo, List<GiftProduct>>()
    /**
     * Stays null until the first updateWalletCompanies call whose suggested-collections request
     * succeeds.
     */
    private val productsFlow = MutableStateFlow<Map<GiftCollectionInfo, List<GiftProduct>>?>(null)
    /**
     * Age limit for cached access, measured in whole calendar days because createdAt is stored as
     * a LocalDate.
     */
    private val period = Period.ofMonths(1)

    /**
     * Uses Unit as the key in practice. The fetcher and the cache reader/writer all build the
     * cache key from the VelreNexAccess class plus this key.
     */
    private val accessStore: Store<Any, VelreNexAccess> =
        StoreBuilder
            .from(
                fetcher = Fetcher.ofResult {
                    // Authenticating here also refreshes shopCookie as a side effect, so a store
                    // fetch updates the cookie the wallet methods use.
                    fetchAccess().toStoreResult()
                },
                sourceOfTruth = SourceOfTruth
                    .of<Any, VelreNexAccess, VelreNexAccess>(
                reader = { key ->
                    sourceOfTruthWithPersistenceFactory.dao
                        .observeByKey(sourceOfTruthWithPersistenceFactory.buildCacheKey(VelreNexAccess::class, key))
                        .filterNotNull()
                        .map { cacheEntryDb ->
                            val createdAt: LocalDate = LocalDate.parse(cacheEntryDb.createdAt)
                            // Cached access is only served while it is younger than the period
                            when {
                                // An entry written on day D is decoded on every day before D plus
                                // one month and treated as expired on that day. An entry from the
                                // 31st expires on the last day of a shorter following month,
                                // because LocalDate.plus clamps the day.
                                LocalDate.now().isBefore(createdAt.plus(period)) ->
                                    sourceOfTruthWithPersistenceFactory.json
                                        .decodeFromString<VelreNexAccess>(cacheEntryDb.json)

                                else -> {
                                    // Removes the stale row and emits null, so the store sees no
                                    // cached value for this key.
                                    sourceOfTruthWithPersistenceFactory.dao
                                        .deleteMatching(sourceOfTruthWithPersistenceFactory.buildCacheKey(VelreNexAccess::class, key))
                                    null
                                }
                            }
                        }
                },
                writer = { key, data ->
                    sourceOfTruthWithPersistenceFactory.dao.insert(
                        CacheEntry(
                            key = sourceOfTruthWithPersistenceFactory.buildCacheKey(VelreNexAccess::class, key),
                            createdAt = LocalDate.now().toString(),
                            json = sourceOfTruthWithPersistenceFactory.json.encodeToString(data)
                        )
                    )
                },
                delete = {
                    sourceOfTruthWithPersistenceFactory.dao
                        .deleteMatching(containKey = sourceOfTruthWithPersistenceFactory.buildCacheKey(VelreNexAccess::class, it))
                },
                deleteAll = {
                    sourceOfTruthWithPersistenceFactory.dao
                        .deleteMatching(containKey = sourceOfTruthWithPersistenceFactory.buildCacheKey(VelreNexAccess::class, ""))
                }
            ),
            ).scope(scope).createCachingStore(
                authenticationRepository = authenticationRepository
            )

    /**
     * Because of refresh = true, cached access is emitted first and a network fetch follows. The
     * Boolean in DataState.Data is true only for values read from the cache. NoNewData maps to
     * null and is filtered out, so it never reaches collectors.
     */
    private val accessFlow: Flow<Result2<NetworkError, DataState<VelreNexAccess>>> = accessStore
        .stream(StoreReadRequest.cached(Unit, refresh = true))
        .map { response ->
            when (response) {
                is StoreReadResponse.Data ->
                    DataState.Data(response.value, response.origin is StoreReadResponseOrigin.SourceOfTruth).toOk()

                is StoreReadResponse.Error.Exception -> when (val error = response.error) {
                    is NetworkResultException -> (error.networkResult as? Result2<NetworkError, DataState<VelreNexAccess>>)
                        ?: UnknownError(error).toErr()

                    else -> UnknownError(error).toErr()
                }

                is StoreReadResponse.Error.Message -> UnknownError(Error(response.message)).toErr()
                is StoreReadResponse.Loading -> DataState.Loading.toOk()
                is StoreReadResponse.NoNewData -> null
            }
        }
        .filterNotNull()

    override suspend fun refreshVelreNex(): Result2<NetworkError, Unit> =
        accessStore.fetchWrapped(Unit)

    override fun observeVelreNexAccess(): Flow<Result2<NetworkError, DataState<VelreNexAccess>>> =
        accessFlow

    override fun getGiftProductsByCollection(): StateFlow<Map<GiftCollectionInfo, List<GiftProduct>>?> =
        productsFlow

    /**
     * Authenticates first only when no cookie is held; the result of that call is not checked
     * here. Each order line becomes one voucher, in service order. For example, orders with 3 and
     * 1 lines give 4 vouchers. Every voucher takes its order's history URL with
     * "?platform=android" appended and the order's placement date. An error from getOrders is
     * returned unchanged.
     */
    override suspend fun getWalletItems(walletId: String): Result2<NetworkError, List<GiftVoucher>> {
        if (shopCookie == null) {
            fetchAccess()
        }

        return when (val result = velreNexService.getOrders(walletId, shopCookie ?: "")) {
            is Ok -> Ok(
                buildList {
                    for (order in result.value) {
                        for (item in order.lines) {
                            add(
                                GiftVoucher(
                                    id = item.id,
                                    title = item.productVariant.name,
                                    balance = item.priceWithCents,
                                    bannerUrl = item.featuredAsset.preview,
                                    url = order.orderHistoryUrl + "?platform=android",
                                    date = order.orderPlacedAt
                                )
                            )
                        }
                    }
                }
            )

            is Err -> result
        }
    }

    /**
     * Fetches the suggested collections, then requests products for each one in turn with the same
     * cookie. Each success is stored, and one snapshot is emitted after the loop.
     */
    override suspend fun updateWalletCompanies(
        walletId: String,
        subtypeId: Int,
        companyIds: List<String>
    ) {
        if (shopCookie == null) {
            fetchAccess()
        }
        // Returns without emitting anything if authentication still left no cookie.
        val cookie = shopCookie ?: return

        when (val result = velreNexService.getSuggestedCollections(walletId, subtypeId, cookie)) {
            is Ok -> {
                // Errors for a single collection are ignored, so one failing collection does not
                // stop the rest from loading.
                result
                    .value
                    .forEach { c ->
                        when (
                            val collectionResult = velreNexService.getProducts(
                                subtypeId,
                                c.slug,
                                companyIds,
                                cookie
                            )
                        ) {
                            is Ok -> productsByCollection[c] = collectionResult.value
                            is Err -> Unit
                        }
                    }
                // toMap copies the map, so later changes to productsByCollection do not alter a
                // snapshot already emitted. StateFlow skips a snapshot equal to the current value.
                productsFlow.emit(productsByCollection.toMap())
            }
            is Err -> return
        }.let { Ok(it) }
    }

    /**
     * Calls authenticate once. On success it keeps the filtered cookie and returns only the access
     * part of the response. On failure it returns the service error as is.
     */
    private suspend fun fetchAccess(): Result2<NetworkError, VelreNexAccess> {
        val result = velreNexService.authenticate()
        if (result is Ok) {
            // Keeps only the shop cookie pairs. For example, "almetix-shop=a; Path=/,
            // almetix-shop.sig=b; Path=/" becomes "almetix-shop=a;almetix-shop.sig=b". If neither cookie
            // is present, the result is an empty string rather than null.
            shopCookie = result.value.cookie.filterShopCookies()
        }
        // Clearing the cookie makes the next wallet call authenticate again instead of reusing a
        // session from before the failure.
        if (result is Err) {
            shopCookie = null
        }
        return when (result) {
            is Ok -> Ok(result.value.access)
            is Err -> result
        }
    }

    // Keeps only the shop cookie and its signature cookie.
    private fun String.filterShopCookies() = this
        .split(",")
        .flatMap { it.trim().split(";") }
        .filter { it.trim().startsWith("almetix-shop=") || it.trim().startsWith("almetix-shop.sig=") }
        .joinToString(";")

    @VisibleForTesting
    companion object
}
