/*
 * Drives the activity detail view model, and its screen, against a MockWebServer whose dispatcher
 * records every request and answers by method and path. Each test takes the view model from the
 * Koin context started in start and keeps its uiState collected on the main dispatcher. It then
 * polls with waitUntil until the state or the recorded requests show the expected effect. The
 * fields status and address feed the gathering's JSON, so a join changes later answers and a test
 * can add a place before the view model loads. Koin and the server are stopped after each test.
 */
package hr.vellenex.social

import app.navigation.DetailAction
import app.navigation.Navigator
import hr.vellenex.client.StartApp
import hr.vellenex.client.waitUntil
import hr.vellenex.event.common.detail.ActivityDetailActivity
import hr.vellenex.event.common.detail.ActionLabel
import hr.vellenex.event.common.detail.ActivityDetailViewModel
import hr.vellenex.event.common.detail.ActivityDetailViewModel.ActivityRepresentedId.GatheringId
import hr.vellenex.event.common.detail.ActivityDetailViewModel.ActivityRepresentedId.PotId
import hr.vellenex.event.common.detail.ActivityDetailViewModel.UiEvent
import hr.vellenex.event.common.detail.OptionMenu
import hr.vellenex.event.common.detail.SummaryItem
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The activity detail through the view model that app.di10 builds, on the SOCIAL API answered by a
 * MockWebServer: a gathering is shown, joining it sends the participation, and its invitees can be reminded; a pot shows its total.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ActivityDetailJobsTest {
    private val server = MockWebServer()
    /**
     * Written on the server's dispatcher thread and read on the test thread, hence a copy-on-write
     * list; it keeps every request in arrival order, including those answered 404.
     */
    private val requests = CopyOnWriteArrayList<RecordedRequest>()
    /**
     * Volatile because the dispatcher thread rewrites it after a join or reminder; it holds a JSON
     * string literal, quotes included, that goes inside current_user_status's brackets.
     */
    @Volatile private var status = "\"INVITEE\""
    /** The gathering's place, none unless a test gives one. */
    @Volatile private var address = ""

    /**
     * Built anew for each answer from the current status and address. The address is spliced in
     * right after the private field, so a non-empty value must end with a comma.
     */
    private fun gathering(status: String) = """{"activity":{"id":"g1","category":"GAME","name":"Board games night","private":false,$address
        "start_time":"2099-12-14T19:00:00+01:00","end_time":"2099-12-14T23:00:00+01:00","represented_object_type":"GATHERING",
        "organizer":{"id":"m1","first_name":"Ana"},"current_user_status":[$status],"participants_total_count":2,
        "celebrated_total_count":0,"capacity":10,"remaining_capacity":8}}"""

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                // Matches on method plus encoded path, so query strings never change the route.
                // The invitees route reads participation_status itself: INTERESTED gets one mate,
                // Bo Kos, and any other value gets an empty page counting 5.
                return when (request.method + " " + request.requestUrl!!.encodedPath) {
                    "GET /api/v1/activities/g1" -> MockResponse().setBody(gathering(status))
                    "GET /api/v1/activities" -> MockResponse().setBody(POT_ACTIVITY)
                    "GET /api/v0/pots/pot1" -> MockResponse().setBody(POT)
                    "POST /api/v0/pots/pot1/notify" -> MockResponse()
                    "GET /api/v1/activities/g1/invitees" -> MockResponse().setBody(
                        if (request.requestUrl!!.queryParameter("participation_status") != "INTERESTED") """{"mates":[],"pagination":{"count":5}}"""
                        else """{"mates":[{"id":"m2","first_name":"Bo","last_name":"Kos"}],"pagination":{"count":1}}""")
                    "PATCH /api/v1/activities/g1/participation", "POST /api/v1/activities/g1/remind" -> {
                        // Joining and reminding both set the status to participant, so every later
                        // gathering answer shows the joined state.
                        status = "\"PARTICIPANT\""
                        MockResponse().setBody(gathering(status))
                    }
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        // The dispatcher is set before Koin starts, so any request made while the modules start is
        // answered by it.
        startSocialKoin(server)
    }

    @After
    fun tearDown() {
        // Clears the global Koin context so that the next test's start can build its modules
        // again.
        stopKoin()
        server.shutdown()
    }

    @Test
    fun openAGatheringJoinItAndRemindTheInvitees() {
        // The gathering's id reaches the view model's definition as its Koin parameter.
        val viewModel = GlobalContext.get().get<ActivityDetailViewModel> { parametersOf(GatheringId("g1")) }
        // A collector that discards values keeps uiState collected while the test reads its
        // current value.
        CoroutineScope(Dispatchers.Main).launch { viewModel.uiState.collect {} }
        // The view model and the repository's observer each fetch the gathering; both answers are in before joining.
        waitUntil { viewModel.uiState.value != null && requests.count { it.method == "GET" && it.path == "/api/v1/activities/g1" } == 2 }

        // The gathering is shown with its name, its organizer, a calendar card and its participants; an invitee may join.
        val state = viewModel.uiState.value!!
        assertEquals("Board games night", state.title)
        assertEquals("m1", (state.author as hr.vellenex.core.remotemodels.mate.Mate).uuid)
        assertTrue(state.details.first() is SummaryItem.CalendarInfo)
        // details[1] is read as the participants card: participants_total_count 2 over capacity 10
        // from the gathering body gives "2/10".
        assertEquals("2/10", (state.details[1] as SummaryItem.Participants).description)
        assertEquals(ActionLabel.Labeled(ActionLabel.ActionLabelKind.PARTICIPATE), state.bottomButtonState)

        // Joining sends the participation, and the participant's screen no longer offers to join.
        viewModel.onFooterClick(state.bottomButtonState)
        // Waits for the state built after the PATCH answer, whose body now says PARTICIPANT, to
        // drop the join button.
        waitUntil { viewModel.uiState.value?.bottomButtonState == ActionLabel.NoActionLabel }
        // single fails unless exactly one PATCH was sent, so a repeated join would fail the test.
        val patch = requests.single { it.method == "PATCH" }
        // The join is sent form-encoded as ATTENDED, though the server then reports the user as
        // PARTICIPANT.
        assertEquals("status=ATTENDED", patch.body.readUtf8())
        assertEquals(ActionLabel.NoActionLabel, viewModel.uiState.value!!.bottomButtonState)

        // The reminder option reminds the invitees.
        viewModel.selectOption(OptionMenu.ReminderOption)
        waitUntil { requests.any { it.method == "POST" } }
        // single also fails if the reminder sent more than one POST.
        assertEquals("/api/v1/activities/g1/remind", requests.single { it.method == "POST" }.requestUrl!!.encodedPath)
    }

    /**
     * The app opens a gathering's detail through its navigator; the screen shows the gathering's name, and its
     * participants card the participants over the detail.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theNavigatorOpensTheGatheringDetail() {
        // The intent comes from the navigator's gathering detail action, so the activity gets the
        // id the way the app passes it.
        val intent = GlobalContext.get().get<Navigator>().intentFor(DetailAction.GatheringDetail("g1"))
        val screen = Robolectric.buildActivity(ActivityDetailActivity::class.java, intent).setup().get()
        waitUntil { "Board games night" in StartApp.screenText(screen) }
        assertTrue(StartApp.screenText(screen).toString(), "Board games night" in StartApp.screenText(screen))

        val root = screen.window.decorView
        // Retries the click on the "2/10" text until it reports success. The participants view
        // then asks for the interested invitees, which the dispatcher answers with Bo Kos.
        waitUntil(root) { StartApp.click(screen, "2/10") }
        waitUntil(root) { StartApp.screenText(screen).any { "Bo Kos" in it } }
        // Writes a picture of the screen under target; nothing in the test reads it back.
        StartApp.screenshot(screen, File("target/gathering-participants.png"))
        assertTrue(StartApp.screenText(screen).toString(), "Participants modal" in StartApp.screenText(screen))
        assertTrue(StartApp.screenText(screen).toString(), StartApp.screenText(screen).any { "Bo Kos" in it })
    }

    /** The calendar option opens the add-to-calendar flow once, at the gathering's place, which names no city. */
    @Test
    fun addAGatheringToTheCalendar() {
        // Set before the view model is built, so its first gathering fetch already carries the
        // address; the trailing comma joins it to the next field.
        address = """"address":{"name":"Club Ludo"},"""
        val viewModel = GlobalContext.get().get<ActivityDetailViewModel> { parametersOf(GatheringId("g1")) }
        val invites = CopyOnWriteArrayList<UiEvent.CalendarInvite>()
        CoroutineScope(Dispatchers.Main).launch { viewModel.uiState.collect {} }
        // Invites are gathered into a thread-safe list so that the number of CalendarInvite events
        // can be checked.
        CoroutineScope(Dispatchers.Main).launch { viewModel.uiEvents.collect { if (it is UiEvent.CalendarInvite) invites += it } }
        waitUntil { viewModel.uiState.value != null }

        viewModel.selectOption(OptionMenu.CalendarOption)
        waitUntil { invites.isNotEmpty() }
        // Idles the main looper a few more times after the first invite, so a second emission
        // would arrive before the assertion that expects exactly one.
        repeat(5) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle() }
        assertEquals(listOf("Club Ludo"), invites.map { it.location })
    }

    @Test
    fun openAPotSeeItsTotalAndRemindContributors() {
        // The PotId is built from the pot's id and false as its second argument.
        val viewModel = GlobalContext.get().get<ActivityDetailViewModel> { parametersOf(PotId("pot1", false)) }
        CoroutineScope(Dispatchers.Main).launch { viewModel.uiState.collect {} }
        // Waits on the total's text: 42.5 EUR yields a description containing "42", however the
        // decimals are rendered.
        waitUntil { (viewModel.uiState.value?.details?.firstOrNull() as? SummaryItem.TotalAmount)?.description?.contains("42") == true }

        // The pot's activity is found by the pot's id, and its total comes from the pot.
        assertEquals("Gift for Bo", viewModel.uiState.value!!.title)
        assertTrue((viewModel.uiState.value!!.details.first() as SummaryItem.TotalAmount).description.contains("42"))
        // Uses the first activities call only; its represented_object_id must carry the pot's id.
        assertEquals("pot1", requests.first { it.requestUrl!!.encodedPath == "/api/v1/activities" }.requestUrl!!.queryParameter("represented_object_id"))

        // The reminder option asks the pot's people to contribute.
        viewModel.selectOption(OptionMenu.ReminderOption)
        waitUntil { requests.any { it.method == "POST" } }
        assertEquals("/api/v0/pots/pot1/notify", requests.single { it.method == "POST" }.requestUrl!!.encodedPath)
    }

    private companion object {
        /**
         * One POT activity whose represented_object_id points at pot1, the activity the view model
         * finds by the pot's id.
         */
        const val POT_ACTIVITY = """{"activities":[{"id":"a1","category":"BIRTHDAY","name":"Gift for Bo","private":false,
            "start_time":"2099-12-14T09:00:00+01:00","end_time":"2099-12-24T18:00:00+01:00","represented_object_type":"POT",
            "represented_object_id":"pot1","organizer":{"id":"m1"},"participants_total_count":1,"celebrated_total_count":1}]}"""
        /**
         * The pot body gives the total contribution amount behind the TotalAmount card.
         */
        const val POT = """{"pot":{"id":"pot1","name":"Gift for Bo","total_contributions_amount":{"value":42.5,
            "currency":{"iso_3":"EUR","symbol":"€","title":"Euro"}}}}"""
    }
}
