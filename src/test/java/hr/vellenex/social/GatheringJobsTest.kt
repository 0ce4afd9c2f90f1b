/*
 * Drives gathering editing and creation end to end against a MockWebServer that records every
 * request and answers the activity, program-membership and gathering-settings paths with canned
 * JSON, and any other path with 404. Koin is started on that server before each test and stopped
 * after it. The tests take view models from the global Koin context and call their public methods.
 * They wait for a state, an event or a recorded request, then check the recorded paths, query
 * parameters and bodies. The shared request list is what links the view models' network calls to
 * the assertions.
 */
package hr.vellenex.social

import activity.creation.ActivityEditorViewModel
import activity.creation.ActivityEditorViewModel.DisplayEvent
import app.result.Ok
import app.wallet3.ProgramService
import app.wallet3.UserSessionManager
import hr.vellenex.core.remotemodels.User
import hr.vellenex.core.remotemodels.activities.GatheringCategory
import hr.vellenex.core.remotemodels.activities.SocialActivityData
import hr.vellenex.core.remotemodels.userengagement.UserSelectionMetadata
import hr.vellenex.event.gathering.creation.PrefillGathering
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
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
 * Gathering creation and edition through the form and gathering view models that app.di10 builds, on the SOCIAL API answered
 * by a MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GatheringJobsTest {
    private val server = MockWebServer()
    /**
     * The dispatcher runs on MockWebServer's own threads while the test thread reads this list,
     * hence a thread-safe list.
     */
    private val requests = CopyOnWriteArrayList<RecordedRequest>()
    /**
     * Returned for fetching, creating and inviting alike, so any activity created in these tests
     * comes back with id g1, which is why the invite path asserted later holds g1.
     */
    private val gathering = """{"activity":{"id":"g1","category":"GAME","name":"Board games night","description":"Come and play",
        "private":false,"start_time":"2099-12-14T19:00:00+01:00","end_time":"2099-12-14T23:00:00+01:00",
        "represented_object_type":"GATHERING","organizer":{"id":"m1"},"participants_total_count":2,"celebrated_total_count":0}}"""

    @Before
    fun start() {
        // Matching is on the encoded path only, not on the method or the query, so GET and PUT on
        // /api/v1/activities/g1 get the same body.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                return when (request.requestUrl!!.encodedPath) {
                    "/api/v1/activities/g1", "/api/v1/activities", "/api/v1/activities/g1/invite" -> MockResponse().setBody(gathering)
                    "/api/v0/users/u1/company_program_memberships" -> MockResponse().setBody("""{"company_program_memberships":[{
                        "program":{"name":"Social","kind":"gift"},"feature_set":{"activity_enabled":true},"company_program_id":"p1",
                        "role":"USER","company":{"uuid":"c1","name":"Co"}}]}""")
                    "/api/v1/activities/gatherings/settings" ->
                        MockResponse().setBody("""{"categories":[{"name":"SPORT","cover_url":"https://example.test/sport.png"}]}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        startSocialKoin(server)
    }

    @After
    fun tearDown() {
        // Koin is stopped before the next test's startSocialKoin, because Koin refuses to start a
        // second global application while one is running.
        stopKoin()
        server.shutdown()
    }

    @Test
    fun renameAGathering() {
        // The cast fails the test here if the repository returns anything but Ok.
        val existing = runBlocking { GlobalContext.get().get<SocialActivityRepository>().refreshActivity("g1") as Ok<SocialActivity> }.value

        // The form opens on the gathering's own values; its renamed data is handed on as an edition.
        val form = GlobalContext.get().get<ActivityEditorViewModel> { parametersOf(existing, null, null) }
        assertEquals("Board games night", form.screenState.value.name)
        assertFalse(form.screenState.value.canChangePrivacy)
        val events = mutableListOf<DisplayEvent>()
        // An Unconfined launch runs in place up to its first suspension, so the collector is
        // subscribed before submit is called and no event is missed.
        CoroutineScope(Dispatchers.Unconfined).launch { form.events.collect { events.add(it) } }
        form.setName("Board games night II")
        form.submit()
        waitUntil { events.isNotEmpty() }
        // single also checks that exactly one event was emitted; the cast fails on any other event
        // type.
        val edition = events.single() as DisplayEvent.DisplayResultEdition

        // The gathering screen opens in edit mode once the social terms are granted, and saves only what changed.
        val gatherings = GlobalContext.get().get<GatheringFormViewModel> { parametersOf(existing, null) }
        // The grant is called again on every poll, so it is repeated until the view model has left
        // its terms step and reached FormEdit.
        waitUntil { gatherings.emitCgpsRequired(true); gatherings.state.value is FormState.FormEdit }
        assertTrue(gatherings.state.value is FormState.FormEdit)
        gatherings.updateActivity(edition.activity, edition.coverFile)
        waitUntil { requests.any { it.method == "PUT" } }
        val body = requests.first { it.method == "PUT" }.body.readUtf8()
        assertEquals("/api/v1/activities/g1", requests.first { it.method == "PUT" }.requestUrl!!.encodedPath)
        assertTrue(body, body.contains("Board games night II"))
        // The unchanged description is absent from the body, so only the renamed field was sent.
        assertFalse(body, body.contains("Come and play"))
    }

    @Test
    fun createAGatheringAndInviteColleagues() {
        // The signed-in user's programs are loaded (one program with gatherings).
        val koin = GlobalContext.get()
        runBlocking {
            // Only the uuid matters to the dispatcher, as it appears in the memberships path u1.
            koin.get<UserSessionManager>().saveUser(User(id = 1, uuid = "u1", phoneNumber = null, firstName = null,
                lastName = null, avatarPicture = null, jobTitle = null, nickname = null, title = null, birthday = null,
                lunchrCardAvailable = false, mealVoucher = null, companies = null, cgps = null))
            // first suspends until the programs are loaded and not empty; after 10 seconds
            // withTimeout throws and fails the test.
            withTimeout(10_000) { koin.get<ProgramService>().observePrograms().first { !it.isNullOrEmpty() } }
        }

        // A gathering prefilled with a category goes straight to the form once the social terms are granted.
        val gatherings = koin.get<GatheringFormViewModel> { parametersOf(null, PrefillGathering(null, GatheringCategory.SPORT)) }
        // Without an existing activity, the state waited for is Form rather than FormEdit.
        waitUntil { gatherings.emitCgpsRequired(true); gatherings.state.value is FormState.Form }
        // This URL comes only from the settings response, for the SPORT category the prefill asked
        // for.
        assertEquals("https://example.test/sport.png", (gatherings.state.value as FormState.Form).gatheringCategory.coverUrl)

        // The filled form leads to the invitees, and the invitation creates the gathering and invites them.
        val start = OffsetDateTime.parse("2099-12-14T19:00:00+01:00")
        // The end is three hours after the start, 2099-12-14T22:00+01:00.
        gatherings.createActivity(SocialActivityData(name = "Board games night", startTime = start, endTime = start.plusHours(3)), null)
        waitUntil { gatherings.state.value is FormState.SelectInvitation }
        gatherings.selectInvitation(UserSelectionMetadata(usersIncluded = listOf("m2")))
        waitUntil { gatherings.state.value is FormState.ActivityCreated }
        val created = requests.first { it.method == "POST" && it.requestUrl!!.encodedPath == "/api/v1/activities" }.body.readUtf8()
        // p1 is the company_program_id from the memberships response, so the creation carries the
        // loaded program.
        listOf("Board games night", "SPORT", "GATHERING", "p1").forEach { assertTrue(created, created.contains(it)) }
        val invite = requests.first { it.requestUrl!!.encodedPath == "/api/v1/activities/g1/invite" }
        // The invite goes to g1, the id the creation response returned, under the same program p1.
        assertEquals("p1", invite.requestUrl!!.queryParameter("program_id"))
        assertTrue(invite.body.readUtf8().contains("m2"))
    }
}
