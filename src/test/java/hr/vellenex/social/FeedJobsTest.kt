package hr.vellenex.social

import hr.vellenex.client.StartApp
import hr.vellenex.client.configurationJson
import hr.vellenex.client.signedInUser
import hr.vellenex.client.waitUntil
import app.wallet3.ConfigurationRepository
import app.wallet3.ProgramService
import app.wallet3.UserSessionManager
import hr.vellenex.core.remotemodels.cgps.Cgps
import hr.vellenex.feed.databinding.ItemFeedEventBinding
import hr.vellenex.feed.databinding.ItemFeedEventTodayBinding
import hr.vellenex.kyc.KycActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.robolectric.annotation.GraphicsMode
import java.io.File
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
import android.view.ViewGroup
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
 * The colleague feed through the feed module's view model, as the app's Koin modules build it, on the SOCIAL
 * API answered by a MockWebServer. The user's programs give no feature, so the feed is loaded at once, unless a test signs
 * in with every feature.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FeedJobsTest {
    private val server = MockWebServer()
    private var eventMode = "ANONYMOUS"
    private val requests = java.util.concurrent.CopyOnWriteArrayList<String>()
    @Volatile private var everyFeature = false
    /** The activities' list that the server gives, when a test sets one. */
    @Volatile private var activities: String? = null
    private fun activity(id: String, type: String, status: String) = """{"id":"$id","name":"$id","private":false,
        "start_time":"2026-12-20T09:00:00+01:00","end_time":null,"represented_object_type":"$type","represented_object_id":"o$id",
        "organizer":{"id":"m9"},"current_user_status":[$status],"participants_total_count":0,"celebrated_total_count":0}"""

    /** A praise of two colleagues, whose card leads the feed. */
    private val praise = """{"id":"pr1","name":"Thanks for shipping the release!","private":false,"category":"THANKS",
        "start_time":"2026-12-01T09:00:00+01:00","end_time":null,"represented_object_type":"PRAISE","organizer":{"id":"m9"},
        "capped_celebrated_mates":[{"id":"m2","first_name":"Bo","last_name":"Babic"},{"id":"m3","first_name":"Eva","last_name":"Kos"}],
        "capped_participants":[{"id":"m9","first_name":"Iva","last_name":"Horvat"}],"participants_total_count":1,"celebrated_total_count":2}"""

    /** Ana, who has accepted the social terms, in a program with events, pots and praise, as the home loads them. */
    private fun signInWithEveryFeature() {
        everyFeature = true
        val koin = GlobalContext.get()
        runBlocking {
            koin.get<UserSessionManager>().saveUser(signedInUser.copy(cgps = Cgps(null, null, null, true, null, null, null)))
            withTimeout(10_000) { koin.get<ProgramService>().observePrograms().first { !it.isNullOrEmpty() } }
            koin.get<ConfigurationRepository>().refreshConfiguration()
        }
    }

    /** A finger's tap at the centre of [view], where its window draws it: a view of no size, or covered, is never hit. */
    private fun tap(view: View) {
        // Clicks are debounced from the clock's start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun View.top() = IntArray(2).also { getLocationInWindow(it) }[1]

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl!!.encodedPath.also { requests.add("${request.method} $it") }) {
                "/api/v1/activities" -> MockResponse().setBody(activities ?: if (everyFeature) """{"activities":[$praise]}""" else """{"activities":[
                    ${activity("g1", "GATHERING", "")},${activity("c1", "CAMPAIGN", "")},${activity("p1", "POT", "\"PARTICIPANT\"")},
                    ${activity("u1", "UNKNOWN", "")}]}""")
                "/api/v0/configuration" -> MockResponse().setBody("""{"configuration":${configurationJson()}}""")
                "/api/v0/users/u-1/company_program_memberships" -> MockResponse().setBody("""{"company_program_memberships":[{
                    "program":{"name":"Team","kind":"gift"},"company_program_id":"p1","role":"USER","company":{"uuid":"c1","name":"Co"},
                    "feature_set":{"praise_enabled":true,"pots_enabled":true,"activity_enabled":true,"birthday_events_enabled":true}}]}""")
                "/api/v0/mates/me", "/api/v0/mates" -> {
                    if (request.method == "PUT") eventMode = "PUBLIC"
                    MockResponse().setBody("""{"mate":{"id":"m1","first_name":"Ana","privacy":{"event_mode":"$eventMode"}}}""")
                }
                "/api/v0/mates/me/discovered_features" ->
                    MockResponse().setBody("""{"discovered_features":{"pot":true,"praise":true,"activity":true}}""")
                "/api/v0/events" -> MockResponse().setBody(if (!everyFeature) """{"events":[]}""" else """{"events":[{"id":"e1",
                    "type":"BIRTHDAY","date":"${LocalDate.now().plusDays(3)}","limit_date":"${LocalDate.now().plusDays(3)}",
                    "mate":{"id":"m2","first_name":"Bo","last_name":"Babic"}}]}""")
                // A 1x1 picture, each gathering's banner.
                "/banner.png" -> MockResponse().setHeader("Content-Type", "image/png").setBody(okio.Buffer().write(android.util.Base64.decode(
                    "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0)))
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

        // The activities in which the user holds no role come first under the activities header, the user's own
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

        // The profile is made public on the server, and the events are fetched for the public mate.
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
        tap(button)
        waitUntil { activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }.any { it.tag == "QuickAction" } }
        assertTrue(activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments + it }.any { it.tag == "QuickAction" })
    }

    /**
     * The navigator's activity-creation sheet for a colleague's birthday names the colleague and offers to celebrate
     * the event, to collect a pot or to organise a gathering for it; each row, tapped where it is drawn, starts its screen.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun reactToAColleaguesEvent() {
        signInWithEveryFeature()
        val activity = Robolectric.buildActivity(FeedActivity::class.java).setup().get()
        val event = Event("e1", PraiseOrigin.BIRTHDAY, LocalDate.now(), LocalDate.now(), Mate("m2", "Bo", "Babic"))
        val sheet = GlobalContext.get().get<Navigator>().createBottomSheet(ActivityCreation(event))
        sheet.show(activity.supportFragmentManager, "CREATE_EVENT")
        waitUntil { sheet.view != null }
        val binding = FragmentDialogCreateActivityBinding.bind(sheet.requireView())
        waitUntil(binding.root) { binding.fifthContainer.isShown && binding.fifthContainer.height > 0 }
        assertTrue(binding.fifthText.text.toString(), "Bo Babic" in binding.fifthText.text.toString())
        val window = binding.root.rootView
        val picture = android.graphics.Bitmap.createBitmap(window.width, window.height, android.graphics.Bitmap.Config.ARGB_8888)
        window.draw(android.graphics.Canvas(picture))
        File("target/feed-reaction-sheet.png").outputStream().use { picture.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }

        // Each action shows its label under the header, one row below the other; a user without a verified identity is
        // asked for it before collecting a pot.
        val actions = listOf(
            Triple(binding.thirdContainer, binding.firstText, CelebrateActivity::class.java),
            Triple(binding.fourthContainer, binding.secondText, KycActivity::class.java),
            Triple(binding.fifthContainer, binding.sixthText, GatheringCreationActivity::class.java),
        )
        var above: View = binding.firstContainer
        for ((row, label, screen) in actions) {
            assertTrue(label.text.toString(), label.isShown && label.text.isNotBlank() && row.top() >= above.top() + above.height)
            above = row
            tap(row)
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity?.component?.className)
        }
    }

    /**
     * On the feed's screen: today's praise leads the feed, its card readable; a user whose events are private
     * sees the row that offers to make them public, and its button, tapped where it is drawn, makes them so.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun makeMyEventsPublicFromTheFeedUnderTodaysPraise() {
        signInWithEveryFeature()
        val activity = Robolectric.buildActivity(FeedActivity::class.java).setup().get()
        val list = activity.requireViewById<RecyclerView>(hr.vellenex.feed.R.id.recyclerView)
        val card = { list.findViewById<View?>(hr.vellenex.feed.R.id.todayThirdText)?.let { ItemFeedEventTodayBinding.bind(it.parent.parent as View) } }
        waitUntil(activity.window.decorView) { card()?.button?.isShown == true }
        StartApp.screenshot(activity, File("target/feed.png"))

        // The praise card: the category, the colleagues' names, the message and the button, one under the other.
        val praiseCard = card()!!
        assertTrue(praiseCard.thirdText.text.toString(), "Bo" in praiseCard.thirdText.text && "Eva" in praiseCard.thirdText.text)
        assertEquals("Thanks for shipping the release!", praiseCard.secondText.text.toString())
        val rows = listOf(praiseCard.firstText, praiseCard.thirdText, praiseCard.secondText, praiseCard.secondStackImage, praiseCard.button)
        rows.zipWithNext().forEach { (upper, lower) -> assertTrue("$upper over $lower", upper.height > 0 && lower.top() >= upper.top() + upper.height) }

        // Down the feed, under the events' header, the row of the private events with its text above its button, which
        // scrolls clear of the + button at the list's end.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        val button = { list.findViewById<View?>(hr.vellenex.feed.R.id.hideActionButton) }
        val plus = activity.requireViewById<View>(hr.vellenex.feed.R.id.feedImage)
        waitUntil(activity.window.decorView) { button()?.isShown == true && button()!!.top() + button()!!.height <= plus.top() }
        StartApp.screenshot(activity, File("target/feed-private-events.png"))
        val hideText = list.findViewById<TextView>(hr.vellenex.feed.R.id.hideText)!!
        assertTrue(hideText.isShown && hideText.text.isNotBlank() && button()!!.top() >= hideText.top() + hideText.height)
        assertTrue(button()!!.top() + button()!!.height <= plus.top())

        tap(button()!!)
        val put = generateSequence { server.takeRequest(5, TimeUnit.SECONDS) }.first { it.method == "PUT" }
        assertEquals("/api/v0/mates", put.path)
        assertTrue(put.body.readUtf8().contains("\"event_mode\":\"PUBLIC\""))
        // The colleagues' events come in: Bo's birthday, with the button that offers to celebrate it.
        val event = { list.findViewById<View?>(hr.vellenex.feed.R.id.eventSecondText)?.let { ItemFeedEventBinding.bind(it.parent as View) } }
        waitUntil(activity.window.decorView) { event()?.actionButton?.isShown == true }
        StartApp.screenshot(activity, File("target/feed-events.png"))
        assertTrue(event()!!.secondText.text.toString(), "Bo Babic" in event()!!.secondText.text)
    }

    /**
     * Scrolling down the feed, the rows of gatherings with a banner and sixteen colleagues are reused for gatherings
     * with neither banner nor more than one colleague: each of those shows no banner and its own colleague only.
     */
    @Test
    fun scrolledFeedRowsShowTheirOwnBannerAndColleagues() {
        val mates = { n: Int -> (1..n).joinToString(",") { """{"id":"x$it","first_name":"M$it"}""" } }
        activities = (1..12).joinToString(",", """{"activities":[""", "]}") { i ->
            val banner = if (i <= 6) """"cover_image_url":"${server.url("/banner.png")}",""" else ""
            """{"id":"g$i","name":"g$i","private":false,"start_time":"2026-12-20T09:00:00+01:00","end_time":null,$banner
            "represented_object_type":"GATHERING","represented_object_id":"og$i","organizer":{"id":"m9"},"current_user_status":[],
            "capped_participants":[${mates(if (i <= 6) 16 else 1)}],"participants_total_count":${if (i <= 6) 16 else 1},"celebrated_total_count":0}"""
        }
        val activity = Robolectric.buildActivity(FeedActivity::class.java).setup().get()
        val list = activity.requireViewById<RecyclerView>(hr.vellenex.feed.R.id.recyclerView)
        val rows = { (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View?>(hr.vellenex.feed.R.id.thumbnail) != null } }
        val name = { row: View -> row.requireViewById<TextView>(hr.vellenex.feed.R.id.name).text.toString() }
        val banner = { row: View -> row.requireViewById<android.widget.ImageView>(hr.vellenex.feed.R.id.thumbnail).drawable }
        waitUntil(activity.window.decorView) { rows().isNotEmpty() }

        var seen = 0
        while (true) {
            // The banners of the rows that have one are drawn before the feed scrolls on.
            waitUntil(activity.window.decorView) { rows().all { name(it).drop(1).toInt() > 6 || banner(it) != null } }
            for (row in rows().filter { name(it).drop(1).toInt() > 6 }) {
                seen++
                assertEquals(name(row), null, banner(row))
                assertEquals(name(row), 1, row.requireViewById<ViewGroup>(hr.vellenex.feed.R.id.avatarStack).childCount)
            }
            if (!list.canScrollVertically(1)) break
            list.scrollBy(0, 60)
        }
        assertTrue(seen > 0)
    }
}
