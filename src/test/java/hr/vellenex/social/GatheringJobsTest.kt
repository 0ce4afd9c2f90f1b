package hr.vellenex.social

import activity.creation.ActivityEditorViewModel
import activity.creation.ActivityEditorViewModel.DisplayEvent
import app.result.Ok
import app.wallet3.SocialActivityRepository
import hr.vellenex.client.waitUntil
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.event.gathering.creation.GatheringFormViewModel
import hr.vellenex.event.gathering.creation.GatheringFormViewModel.FormState
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Gathering edition (L4) through the form and gathering view models that app.di10 builds, on the SOCIAL API answered
 * by a MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GatheringJobsTest {
    private val server = MockWebServer()
    private val requests = CopyOnWriteArrayList<RecordedRequest>()
    private val gathering = """{"activity":{"id":"g1","category":"GAME","name":"Board games night","description":"Come and play",
        "private":false,"start_time":"2099-12-14T19:00:00+01:00","end_time":"2099-12-14T23:00:00+01:00",
        "represented_object_type":"GATHERING","organizer":{"id":"m1"},"participants_total_count":2,"celebrated_total_count":0}}"""

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                return when (request.requestUrl!!.encodedPath) {
                    "/api/v1/activities/g1" -> MockResponse().setBody(gathering)
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        startSocialKoin(server)
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun renameAGathering() {
        val existing = runBlocking { GlobalContext.get().get<SocialActivityRepository>().refreshActivity("g1") as Ok<SocialActivity> }.value

        // The form opens on the gathering's own values; its renamed data is handed on as an edition.
        val form = GlobalContext.get().get<ActivityEditorViewModel> { parametersOf(existing, null, null) }
        assertEquals("Board games night", form.screenState.value.name)
        assertFalse(form.screenState.value.canChangePrivacy)
        val events = mutableListOf<DisplayEvent>()
        CoroutineScope(Dispatchers.Unconfined).launch { form.events.collect { events.add(it) } }
        form.setName("Board games night II")
        form.reset()
        waitUntil { events.isNotEmpty() }
        val edition = events.single() as DisplayEvent.DisplayResultEdition

        // The gathering screen opens in edit mode once the social terms are granted, and saves only what changed.
        val gatherings = GlobalContext.get().get<GatheringFormViewModel> { parametersOf(existing, null) }
        waitUntil { gatherings.emitCgpsRequired(true); gatherings.state.value != null }
        assertTrue(gatherings.state.value is FormState.FormEdit)
        gatherings.createActivity(edition.activity, edition.coverFile)
        waitUntil { requests.any { it.method == "PUT" } }
        val body = requests.first { it.method == "PUT" }.body.readUtf8()
        assertEquals("/api/v1/activities/g1", requests.first { it.method == "PUT" }.requestUrl!!.encodedPath)
        assertTrue(body, body.contains("Board games night II"))
        assertFalse(body, body.contains("Come and play"))
    }
}
