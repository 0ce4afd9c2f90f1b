/*
 * Exercises CachingStore around a Store5 store whose source of truth is the cache database,
 * reached through CacheStore's dao. Every store built by store() uses the same database and key
 * mapping, so a value written by one store is visible to the next. The AuthService proxy feeds
 * loggedIn to the store, and setting it to false models a logout. Reads go through firstData,
 * which waits for the first Data response. fetchWrapped is checked on its own, for how fetch
 * results and thrown exceptions come back.
 */
package app.resourcecache

import android.app.Application
import kotlinx.serialization.json.Json
import app.di14.CacheDatabaseFactory
import app.di14.RepositoryFactory
import app.result.Err
import app.result.Ok
import app.result.Result2
import app.result.toErr
import app.result.toOk
import app.serialization.JsonProvider
import app.wallet3.AuthService
import hr.vellenex.core.errors.NetworkError
import hr.vellenex.core.errors.StatusCodeError
import hr.vellenex.core.errors.UnknownError
import hr.vellenex.core.store.PersistedCacheDatabase
import java.lang.reflect.Proxy
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.StoreBuilder
import org.mobilenativefoundation.store.store5.StoreReadRequest
import org.mobilenativefoundation.store.store5.StoreReadResponse
import org.mobilenativefoundation.store.store5.StoreReadResponseOrigin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The resource cache as the repositories build it: a Store5 store over the Room cache database (the app's
 * definitions of the database and CacheStore), behind CachingStore, which only serves it while logged in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CachingStoreTest {

    /**
     * JUnit builds a new instance for each test, so each test starts its own global Koin here and
     * tearDown stops it; CacheStore and the database come from whatever these three definitions
     * provide.
     */
    private val koin = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(module {
            single<Json> { JsonProvider().createJson() }
            single { CacheDatabaseFactory(this, it) }
            single { RepositoryFactory(this, it) }
        })
    }.koin
    private val cache: CacheStore = koin.get()
    private val loggedIn = MutableStateFlow(true)
    /**
     * A dynamic proxy answers observeLoggedIn with loggedIn and throws on any other AuthService
     * method, so a store that calls another method fails the tests at once.
     */
    private val auth = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthService::class.java)) { _, method, _ ->
        if (method.name == "observeLoggedIn") loggedIn else error("unused")
    } as AuthService
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @After
    fun tearDown() {
        // The scope is cancelled before the database closes, so no store coroutine is left writing
        // to a closed database.
        scope.cancel()
        koin.get<PersistedCacheDatabase>().close()
        stopKoin()
    }

    private fun key(key: Any) = cache.buildCacheKey(String::class, key)

    /**
     * Each call builds a new store: the fetch lambda decides what the network returns, and the
     * writer stamps each row with today's ISO date.
     */
    private fun store(fetch: suspend () -> Result2<NetworkError, String>) = StoreBuilder.from(
        fetcher = Fetcher.ofResult<Any, String> { fetch().toStoreResult() },
        sourceOfTruth = SourceOfTruth.of<Any, String, String>(
            reader = { key -> cache.dao.observeByKey(key(key)).map { it?.json } },
            writer = { key, value -> cache.dao.insert(CacheEntry(key(key), LocalDate.now().toString(), value)) },
            delete = { key -> cache.dao.deleteMatching(key(key)) },
            deleteAll = { cache.dao.deleteMatching(key("")) },
        ),
    ).scope(scope).createCachingStore(auth)

    /**
     * Loading, error and no-new-data responses are skipped, so this suspends until data arrives
     * and never returns if none does.
     */
    private suspend fun firstData(store: CachingStore<Any, String>, refresh: Boolean) =
        store.stream(StoreReadRequest.cached(Unit, refresh)).filterIsInstance<StoreReadResponse.Data<String>>().first()

    @Test
    fun fetchedValuesAreKeptInTheDatabaseAndServedFromItWhileLoggedIn() = runBlocking(Dispatchers.IO) {
        val fetched = firstData(store { "features-1".toOk() }, refresh = true)
        assertEquals("features-1", fetched.value)
        assertEquals("features-1", cache.dao.observeByKey(key(Unit)).first()?.json)

        // With refresh false, the value the first store wrote answers; the failing fetcher cannot
        // supply it, and the origin check confirms where it came from.
        val cached = firstData(store { StatusCodeError(503, null).toErr() }, refresh = false)
        assertEquals("features-1", cached.value)
        assertTrue(cached.origin is StoreReadResponseOrigin.SourceOfTruth)
    }

    @Test
    fun loggedOutTheCachedEntryIsClearedAndNothingIsShown() = runBlocking(Dispatchers.IO) {
        firstData(store { "features-1".toOk() }, refresh = true)
        loggedIn.value = false

        // The bound turns an endless wait into null: after logout no data is shown, even though
        // this fetcher succeeds.
        val shown = withTimeoutOrNull(1_000) { firstData(store { "features-2".toOk() }, refresh = true) }

        assertNull(shown)
        // The logout also removed the row that the first store wrote.
        assertNull(cache.dao.observeByKey(key(Unit)).first())
    }

    @Test
    fun aRefreshGivesBackTheServersErrorOrAnUnknownError() = runBlocking(Dispatchers.IO) {
        val serverError = StatusCodeError(500, null)
        assertEquals(serverError, (store { serverError.toErr() }.fetchWrapped(Unit) as Err).error)

        val failure = IllegalStateException("no answer")
        // A thrown exception comes back wrapped in UnknownError; assertEquals needs an
        // UnknownError built on the same exception to compare equal.
        assertEquals(UnknownError(failure), (store { throw failure }.fetchWrapped(Unit) as Err).error)

        assertTrue(store { "features-1".toOk() }.fetchWrapped(Unit) is Ok)
    }
}
