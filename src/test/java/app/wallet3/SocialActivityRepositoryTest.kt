/*
 * Builds SocialActivityRepositoryImpl over the social-activities data source and the pot
 * repository, with a program service that offers no programs. Both sources use Retrofit clients
 * against one MockWebServer under /api/. MockWebServer hands out queued responses in order,
 * whatever the path, so each test queues exactly the answers its calls use, in call order.
 * requestCount and takeRequest show which calls reached the network. The tests check that reads
 * come from one cache after the first fetch, that a failed delete leaves the cache alone, that a
 * reminder on a non-gathering fails locally, and that creation sends multipart data and adds the
 * result to the cache.
 */
package app.wallet3

import app.logging.NetworkErrorReporter
import app.logging.TaggedLogger
import app.remote.ResponseWrapper
import app.remote.RetrofitFactory
import app.result.Err
import app.result.Ok
import app.serialization.JsonProvider
import benefits.BenefitType
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import hr.vellenex.core.errors.StatusCodeError
import hr.vellenex.core.remotemodels.activities.GatheringCategory
import hr.vellenex.core.remotemodels.activities.RepresentedType
import hr.vellenex.core.remotemodels.activities.SocialActivityData
import hr.vellenex.core.remotemodels.corpo.CorporateCoreProgramMembership
import hr.vellenex.core.remotemodels.feature.FeatureSet
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.core.remotemodels.wallet.WalletType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import social.activities.SocialActivityRepository.SocialActivityApi
import java.io.File

/**
 * The social activities as the feed, the detail and the creation screens reach them: the domain repository on the
 * SOCIAL API, keeping one cache of the activities that every screen observes. The server is a MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SocialActivityRepositoryTest {
    private val server = MockWebServer().apply { start() }
    private val json = JsonProvider().createJson()
    private val responseWrapper = ResponseWrapper(json, NetworkErrorReporter(TaggedLogger.NoOp))
    /**
     * The base URL ends in /api/, so the API's relative paths resolve under it, e.g.
     * /api/v1/activities/a1.
     */
    private val api = RetrofitFactory(OkHttpClient())
        .createRetrofit(server.url("/api/").toString(), listOf(json.asConverterFactory("application/json".toMediaType())))
        .create(SocialActivityApi::class.java)
    /**
     * observeWalletTypes and observeProgramsAvailable complete without emitting; the other two
     * observers hold an empty list.
     */
    private val noPrograms = object : ProgramService {
        override fun getAvailableProgramsFor(programTypeFilter: BenefitType?, isEnabled: (FeatureSet) -> Boolean) = emptyList<ProgramEntity>()
        override fun observeWalletTypes() = emptyFlow<List<WalletType>>()
        override fun observeProgramsAvailable() = emptyFlow<Boolean>()
        override fun observePrograms() = MutableStateFlow(emptyList<ProgramEntity>())
        override fun observeCorporateMemberships() = MutableStateFlow(emptyList<CorporateCoreProgramMembership>())
    }
    /**
     * Both remote repositories share one response wrapper and the same server.
     */
    private val repository: SocialActivityRepository = SocialActivityRepositoryImpl(
        social.activities.SocialActivityRepository(api, responseWrapper, json),
        app.pot.remote.PotRepository(
            RetrofitFactory(OkHttpClient()).createRetrofit(server.url("/api/").toString(), listOf(json.asConverterFactory("application/json".toMediaType())))
                .create(app.pot.remote.PotRepository.PotApi::class.java),
            responseWrapper,
        ),
        noPrograms,
    )

    @After
    fun stop() = server.shutdown()

    private fun activity(id: String, name: String, type: String = "GATHERING") =
        """{"id":"$id","category":"PARTY","name":"$name","private":false,"start_time":"2026-12-20T18:00:00+01:00",
           "end_time":null,"represented_object_type":"$type","organizer":{"id":"m1","first_name":"Ana"},
           "participants_total_count":3,"celebrated_total_count":0}"""

    @Test
    fun anActivityNotYetKnownIsFetchedOnceAndThenServedFromTheCache() = runBlocking {
        // Only one response is queued; the second observe must come from the cache, which the
        // requestCount of 1 confirms.
        server.enqueue(MockResponse().setBody("""{"activity":${activity("a1", "Pizza night")}}"""))

        assertEquals("Pizza night", repository.observeActivity("a1").first().name)
        assertEquals("Pizza night", repository.observeActivity("a1").first().name)

        assertEquals(1, server.requestCount)
        assertEquals("/api/v1/activities/a1", server.takeRequest().path)
    }

    @Test
    fun aRefreshReplacesTheCachedListAndADeleteRemovesTheActivityOnlyOnceTheServerAgrees() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"activities":[${activity("a1", "Pizza night")},${activity("a2", "Run")}]}"""))
        repository.refreshActivities()
        // These are queued after the refresh: the first delete gets 500, the second gets 204.
        server.enqueue(MockResponse().setResponseCode(500).setBody("{}"))
        server.enqueue(MockResponse().setResponseCode(204))

        assertTrue(repository.deleteActivity("a2") is Err)
        // The failed delete left a2 in the cached list.
        assertEquals(listOf("a1", "a2"), repository.observeActivities().first().map { it.id })
        assertTrue(repository.deleteActivity("a2") is Ok)
        assertEquals(listOf("a1"), repository.observeActivities().first().map { it.id })
        // Skips the list refresh; the next request is the first, failed DELETE, and both deletes
        // use the same path.
        server.takeRequest()
        assertEquals("DELETE /api/v0/activities/a2", server.takeRequest().let { "${it.method} ${it.path}" })
    }

    @Test
    fun onlyGatheringsAndPotsCanBePublishedAndAGatheringIsPublishedByAReminder() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"activity":${activity("p1", "Thanks", "PRAISE")}}"""))
        // The cast throws if the refresh fails.
        val praise = (repository.refreshActivity("p1") as Ok).value
        server.enqueue(MockResponse().setBody("""{"activity":${activity("g1", "Picnic")}}"""))
        val gathering = (repository.refreshActivity("g1") as Ok).value
        server.enqueue(MockResponse().setBody("""{"activity":${activity("g1", "Picnic!")}}"""))

        // The praise is rejected with 400 without any request: of the three requests counted
        // below, two are refreshes and one is the gathering's reminder.
        assertEquals(400, ((repository.remindActivity(praise) as Err).error as StatusCodeError).statusCode)
        assertTrue(repository.remindActivity(gathering) is Ok)

        assertEquals(3, server.requestCount)
        server.takeRequest(); server.takeRequest()
        assertEquals("POST /api/v1/activities/g1/remind", server.takeRequest().let { "${it.method} ${it.path}" })
        // The reminder's answer carries the new name, and it replaced g1 in the cache.
        assertEquals("Picnic!", repository.observeActivity("g1").first().name)
    }

    @Test
    fun aNewGatheringGoesAsAMultipartFormWithItsCover() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"activity":${activity("g2", "Quiz")}}"""))
        // The file holds plain text; only its file name is checked in the body, not the image.
        val cover = File.createTempFile("cover", ".jpg").apply { writeText("jpeg") }
        val data = SocialActivityData(category = GatheringCategory.values().first(), name = "Quiz", isPrivate = true, capacity = 12)

        val created = repository.createActivity("prog-1", data, RepresentedType.GATHERING, cover)

        assertEquals("g2", (created as Ok).value.id)
        val body = server.takeRequest().body.readUtf8()
        // Substring checks on the raw multipart body: field names, their values and the cover's
        // file name.
        listOf("program_ids[]", "\"name\"", "Quiz", "\"private\"", "true", "represented_object_type", "GATHERING", "\"capacity\"", "12", "filename=\"${cover.name}\"")
            .forEach { assertTrue(it, body.contains(it)) }
        // Only one response was queued, so the created activity reaches the list from the create
        // answer, not from a list fetch.
        assertEquals(listOf("g2"), repository.observeActivities().first().map { it.id })
    }
}
