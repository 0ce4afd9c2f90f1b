package hr.vellenex.social

import hr.vellenex.client.waitUntil
import android.os.Looper
import app.resources2.StringResources.ResourceIds
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import hr.vellenex.feed.FeedActivity
import app.navigation.ActivityCreation
import app.navigation.Navigator
import hr.vellenex.core.remotemodels.event.Event
import hr.vellenex.core.remotemodels.mate.Mate
import hr.vellenex.event.gathering.creation.GatheringCreationActivity
import hr.vellenex.feed.databinding.FragmentDialogCreateActivityBinding
import hr.vellenex.praise.celebrate.CelebrateActivity
import java.time.Duration
import java.time.LocalDate
import praise.origin.PraiseOrigin
import hr.vellenex.feed.FeedItem
import hr.vellenex.feed.FeedViewModel
import hr.vellenex.feed.FeedViewModel.FeedState
import hr.vellenex.feed.FeedViewModel.NavigationEvent
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import android.view.MotionEvent
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The colleague feed (L1, L2) through the feed module's view model, as the app's Koin modules build it, on the SOCIAL
 * API answered by a MockWebServer. The user's programs give no feature, so the feed is loaded at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FeedJobsTest {
    private val server = MockWebServer()
    private var eventMode = "ANONYMOUS"
    private val requests = java.util.concurrent.CopyOnWriteArrayList<String>()
    private fun activity(id: String, type: String, status: String) = """{"id":"$id","name":"$id","private":false,
        "start_time":"2026-12-20T09:00:00+01:00","end_time":null,"represented_object_type":"$type","represented_object_id":"o$id",
        "organizer":{"id":"m9"},"current_user_status":[$status],"participants_total_count":0,"celebrated_total_count":0}"""

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl!!.encodedPath.also { requests.add("${request.method} $it") }) {
                "/api/v1/activities" -> MockResponse().setBody("""{"activities":[${activity("g1", "GATHERING", "")},
                    ${activity("c1", "CAMPAIGN", "")},${activity("p1", "POT", "\"PARTICIPANT\"")},${activity("u1", "UNKNOWN", "")}]}""")
                "/api/v0/mates/me", "/api/v0/mates" -> {
                    if (request.method == "PUT") eventMode = "PUBLIC"
                    MockResponse().setBody("""{"mate":{"id":"m1","first_name":"Ana","privacy":{"event_mode":"$eventMode"}}}""")
                }
                "/api/v0/mates/me/discovered_features" ->
                    MockResponse().setBody("""{"discovered_features":{"pot":true,"praise":true,"activity":true}}""")
                "/api/v0/events" -> MockResponse().setBody("""{"events":[]}""")
                else -> MockResponse().setResponseCode(404)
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
    fun seeTheFeedAndMakeMyProfilePublic() {
        val viewModel = GlobalContext.get().get<FeedViewModel>()
        CoroutineScope(Dispatchers.Main).launch { viewModel.getState().collect {} }
        waitUntil { viewModel.getState().value is FeedState.LoadedState }

        // L1: the activities in which the user holds no role come first under the activities header, the user's own
        // follow under the upcoming subheader; each opens its own screen, and types the feed doesn't show are dropped.
        val items = (viewModel.getState().value as FeedState.LoadedState).getItems()
        assertEquals(FeedItem.Header(ResourceIds.ACTIVITIES_HEADER), items[0])
        assertEquals(NavigationEvent.GoToGathering("g1"), (items[1] as FeedItem.CurrentActivity).itemAction)
        assertEquals(NavigationEvent.GoToPulse("oc1"), (items[2] as FeedItem.Pulse).itemAction)
        assertEquals(FeedItem.SubHeader(ResourceIds.UPCOMING_SUBHEADER), items[3])
        assertEquals(NavigationEvent.GoToPot("op1"), (items[4] as FeedItem.MyUpcomingActivity).itemAction)
        assertEquals(5, items.size)
        assertTrue(items[0].isSelected)
        assertEquals(FeedViewModel.HeaderTitle(ResourceIds.ACTIVITIES_HEADER, true), viewModel.getHeaderTitle(4))
        // The private mate's events are not fetched.
        assertTrue("GET /api/v0/events" !in requests)

        // L2: the profile is made public on the server, and the events are fetched for the public mate.
        viewModel.updatePrivacy()
        val put = generateSequence { server.takeRequest(5, TimeUnit.SECONDS) }.first { it.method == "PUT" }
        assertEquals("/api/v0/mates", put.path)
        assertTrue(put.body.readUtf8().contains("\"event_mode\":\"PUBLIC\""))
        waitUntil { "GET /api/v0/events" in requests }
        assertTrue("GET /api/v0/events" in requests)
    }

    @Test
    fun seeTheFeedScreen() {
        val activity = Robolectric.buildActivity(FeedActivity::class.java).setup().get()
        val list = activity.requireViewById<RecyclerView>(hr.vellenex.feed.R.id.recyclerView)
        waitUntil { (list.adapter?.itemCount ?: 0) == 5 }
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        shadowOf(Looper.getMainLooper()).idle()

        // The feed screen shows the activities' rows under their header and subheader, each with its name.
        assertEquals(5, list.adapter!!.itemCount)
        val names = (0 until list.childCount).flatMap { i ->
            list.getChildAt(i).let { row -> listOfNotNull(row.findViewById<TextView?>(hr.vellenex.feed.R.id.name)?.text?.toString(),
                row.findViewById<TextView?>(hr.vellenex.feed.R.id.survey_name)?.text?.toString()) }
        }
        assertEquals(listOf("g1", "c1", "p1"), names)
    }

    /** The feed's quick-action button, tapped where it is drawn, opens the quick actions. */
    @Test
    fun openTheQuickActionsFromTheFeed() {
        val activity = Robolectric.buildActivity(FeedActivity::class.java).setup().get()
        val button = activity.requireViewById<View>(hr.vellenex.feed.R.id.feedImage)
        waitUntil { button.isShown && button.width > 0 }
        // A tap at the button's centre, as the screen dispatches it: a button of no size is never hit.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val at = IntArray(2).also { button.getLocationInWindow(it) }
        val x = at[0] + button.width / 2f
        val y = at[1] + button.height / 2f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
        waitUntil { activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }.any { it.tag == "QuickAction" } }
        assertTrue(activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }.any { it.tag == "QuickAction" })
    }

    @Test
    fun reactToAColleaguesEvent() {
        // L3: the navigator's activity-creation sheet for a colleague's birthday names the colleague and offers to
        // celebrate the event or to organise a gathering for it.
        val activity = Robolectric.buildActivity(FeedActivity::class.java).setup().get()
        val event = Event("e1", PraiseOrigin.BIRTHDAY, LocalDate.now(), LocalDate.now(), Mate("m2", "Bo", "Babic"))
        val sheet = GlobalContext.get().get<Navigator>().createBottomSheet(ActivityCreation(event))
        sheet.show(activity.supportFragmentManager, "CREATE_EVENT")
        waitUntil { sheet.view != null }
        val binding = FragmentDialogCreateActivityBinding.bind(sheet.requireView())
        assertTrue(binding.fifthText.text.toString(), "Bo Babic" in binding.fifthText.text.toString())

        // Clicks are debounced from the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        binding.thirdContainer.performClick()
        assertEquals(CelebrateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        binding.fifthContainer.performClick()
        assertEquals(GatheringCreationActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
