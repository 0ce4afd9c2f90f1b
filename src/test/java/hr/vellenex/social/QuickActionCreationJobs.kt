/*
 * Drives creation flows that start from the feed's quick actions through Robolectric-built
 * activities. A MockWebServer dispatcher records every request and answers configuration, two
 * program memberships, praise and gathering settings, users, and activity creation and invitation.
 * Before each test, start() wires the dispatcher, starts the server and Koin, saves the user, and
 * waits for both programs and the configuration, so every job begins from that state. The
 * protected helpers poll the main looper and walk the Compose semantics tree to find, scroll to,
 * press or fill nodes, and posted waits for a recorded POST. Each subclass runs its own jobs on
 * this shared setup: the praise flow, the social-terms gate when socialTermsAccepted is false, and
 * the gathering flow along with two date-screen cases.
 */
package hr.vellenex.social

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.allViews
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.DialogFragment
import app.resources2.StringResources
import app.resources2.StringResources.ResourceIds
import app.wallet3.ConfigurationRepository
import app.wallet3.ProgramService
import app.wallet3.UserSessionManager
import hr.vellenex.cgps.view.CGPSActivity
import hr.vellenex.client.R
import hr.vellenex.client.StartApp
import hr.vellenex.client.configurationJson
import hr.vellenex.client.signedInUser
import hr.vellenex.client.startAppKoin
import hr.vellenex.core.remotemodels.cgps.Cgps
import hr.vellenex.event.common.detail.ActivityDetailActivity
import hr.vellenex.event.gathering.creation.form.date.GatheringDateFormActivity
import hr.vellenex.feed.FeedActivity
import hr.vellenex.feed.databinding.FragmentFeedBinding
import hr.vellenex.praise.celebrate.CelebrateActivity
import java.time.Duration
import java.time.OffsetDateTime
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Praise and gathering creation from the feed's quick actions, through their screens, for a user of two programs
 * with every social feature, the server being a MockWebServer. One class a job: koin-compose keeps the first Koin for the JVM.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
abstract class QuickActionCreationJobs {
    private val server = MockWebServer()
    /**
     * The server's thread adds to this list while posted reads it on the test thread, so a
     * copy-on-write list lets both iterate without locking.
     */
    private val requests = CopyOnWriteArrayList<RecordedRequest>()
    protected open val socialTermsAccepted = true
    /**
     * Both memberships enable praise, pots and activities and differ only in id and name, so each
     * flow offers a choice of program. The jobs pick Office, which is p2.
     */
    private fun membership(id: String, name: String) = """{"program":{"name":"$name","kind":"gift"},"company_program_id":"$id",
        "feature_set":{"praise_enabled":true,"pots_enabled":true,"activity_enabled":true},"role":"USER","company":{"uuid":"c1","name":"Co"}}"""
    /**
     * The body returned for creations and invitations, with the represented type set per call. Its
     * id a1 is the one that the gathering's invite path uses.
     */
    private fun activity(type: String) = """{"activity":{"id":"a1","name":"Board games night","represented_object_type":"$type",
        "start_time":"2099-12-14T19:00:00+01:00","end_time":"2099-12-14T23:00:00+01:00","private":false,"organizer":{"id":"u-1"},
        "participants_total_count":0,"celebrated_total_count":1}}"""

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Every request is recorded before routing, including those that end in a 404.
                requests.add(request)
                // Routes on the method and the path after the first /api/, e.g. "POST
                // v1/programs/p2/users/ids". The activity POST reads its body through a clone, so
                // the recorded body stays whole for later readers such as posted.
                return when (request.method + " " + request.requestUrl!!.encodedPath.substringAfter("/api/")) {
                    "GET v0/configuration" -> MockResponse().setBody("""{"configuration":${configurationJson()}}""")
                    "GET v0/users/u-1/company_program_memberships" -> MockResponse().setBody(
                        """{"company_program_memberships":[${membership("p1", "Team")},${membership("p2", "Office")}]}""")
                    "GET v1/activities/praises/settings" -> MockResponse().setBody(
                        """{"program_values":[{"id":"v1","name":"Teamwork"}],"categories":[{"name":"THANKS"}]}""")
                    "GET v1/activities/gatherings/settings" ->
                        MockResponse().setBody("""{"categories":[{"name":"SPORT","cover_url":"https://example.com/sport.png"}]}""")
                    "GET v1/teams" -> MockResponse().setBody("""{"teams":[]}""")
                    "GET v1/users" -> MockResponse().setBody("""{"users":[{"id":"m2","first_name":"Bo","last_name":"Babic"}],"pagination":{"count":1}}""")
                    // The ids of the chosen colleagues, as UsersIdFilteredResult reads them.
                    "POST v1/programs/p2/users/ids" -> MockResponse().setBody("""{"usersId":["m2"],"pagination":{"count":1}}""")
                    "GET v0/mates/m2" -> MockResponse().setBody("""{"mate":{"id":"m2","first_name":"Bo","last_name":"Babic"}}""")
                    "POST v1/activities" -> MockResponse().setBody(activity(if ("GATHERING" in request.body.clone().readUtf8()) "GATHERING" else "PRAISE"))
                    "POST v1/activities/a1/invite" -> MockResponse().setBody(activity("GATHERING"))
                    "GET v1/activities" -> MockResponse().setBody("""{"activities":[]}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        // The server is started here, before Koin is built on it.
        server.start()
        val koin = startAppKoin(server)
        // Ana, who has accepted the social terms (unless a job says not), her programs and the configuration, as the home loads them.
        runBlocking {
            // Only the fourth Cgps argument varies, taken from socialTermsAccepted; the other
            // arguments are null.
            koin.get<UserSessionManager>().saveUser(signedInUser.copy(cgps = Cgps(null, null, null, socialTermsAccepted, null, null, null)))
            // Blocks until the program stream lists both memberships, treating a null emission as
            // empty. It fails with a timeout after 10 s.
            withTimeout(10_000) { koin.get<ProgramService>().observePrograms().first { it.orEmpty().size == 2 } }
            koin.get<ConfigurationRepository>().refreshConfiguration()
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /** Runs the main looper's tasks one by one (a loader's endless animation never lets it idle) until [done], for up to 20 s. */
    protected fun idle(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 20_000
        // Each round runs up to 50 queued tasks and then sleeps 10 ms, so background threads can
        // post their results. The loop stops when done() is true or the deadline passes. It never
        // fails by itself, so callers assert afterwards.
        while (!done() && System.currentTimeMillis() < deadline) {
            // runOneTask is called only while a task is queued.
            repeat(50) { if (!looper.isIdle) looper.runOneTask() }
            Thread.sleep(10)
        }
    }

    /**
     * Lays out the decor view first, then checks whether the text appears anywhere in the screen's
     * text.
     */
    protected fun shows(activity: Activity, text: String) = StartApp.layOut(activity.window.decorView).let { text in StartApp.screenText(activity) }

    /** Taps what shows [text], scrolling the screen's list down while it is not drawn. */
    protected fun tap(activity: Activity, text: String) {
        // Depth-first search for the first node that can scroll, taken as the screen's list.
        fun SemanticsNode.list(): SemanticsNode? =
            takeIf { config.getOrNull(SemanticsActions.ScrollBy) != null } ?: children.firstNotNullOfOrNull { it.list() }
        var tapped = false
        idle {
            StartApp.layOut(activity.window.decorView)
            // Each poll lays out and tries the click. If the click fails, it scrolls the first
            // scrollable node down by 100, so a long list is walked until the text is drawn or 20
            // s pass.
            tapped = StartApp.click(activity, text)
            if (!tapped) StartApp.composeRoot(activity.window.decorView)?.semanticsOwner?.unmergedRootSemanticsNode?.list()
                ?.let { it.config[SemanticsActions.ScrollBy].action!!(0f, 100f) }
            tapped
        }
        assertTrue("$text on ${StartApp.screenText(activity)}", tapped)
    }

    /** Taps the topmost clickable where [text] shows, as a finger would: a field that opens a picker lies under an overlay. */
    protected fun tapOver(activity: Activity, text: String) {
        // Flattens the unmerged semantics tree in pre-order, so a node comes after its ancestors
        // and after earlier siblings.
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        val nodes = StartApp.composeRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode.all()
        fun SemanticsNode.area() = Rect(positionInRoot, size.toSize())
        // Takes the centre of the first node whose text equals the given text exactly; throws if
        // there is none.
        val at = nodes.first { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }.area().center
        // Of the clickable nodes whose bounds contain that centre, the last one in pre-order is
        // pressed. That is the deepest or latest-drawn node, so an overlay placed over a field
        // wins over the field itself.
        nodes.last { it.config.getOrNull(SemanticsActions.OnClick) != null && at in it.area() }.config[SemanticsActions.OnClick].action!!()
    }

    /** Types [text] into the screen's first text field and waits until the screen shows it. */
    protected fun type(activity: Activity, text: String) {
        // Depth-first search for the first node that accepts SetText.
        fun SemanticsNode.field(): SemanticsNode? =
            takeIf { config.getOrNull(SemanticsActions.SetText) != null } ?: children.firstNotNullOfOrNull { it.field() }
        val root = { StartApp.composeRoot(activity.window.decorView)?.semanticsOwner?.unmergedRootSemanticsNode?.field() }
        // Waits until a text field exists before setting it. If none appears within 20 s, the next
        // line throws on the null.
        idle { StartApp.layOut(activity.window.decorView); root() != null }
        root()!!.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        idle { shows(activity, text) }
    }

    protected fun posted(path: String): RecordedRequest {
        // Polls until a POST to exactly this encoded path has been recorded, then returns the
        // first such request. If none came within 20 s, first throws.
        idle { requests.any { it.method == "POST" && it.requestUrl!!.encodedPath == path } }
        return requests.first { it.method == "POST" && it.requestUrl!!.encodedPath == path }
    }

    /** Opens the feed, its quick actions, and the one named [action]: the screen that it starts. */
    protected fun quickAction(action: Int): Activity {
        val feed = Robolectric.buildActivity(FeedActivity::class.java).setup().get()
        // A second of simulated time lets the feed's fragment create its view before it is bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The feed's image opens the quick-action sheet, which is a dialog fragment tagged
        // QuickAction.
        FragmentFeedBinding.bind(feed.supportFragmentManager.fragments.first().requireView()).superEllipseImage.performClick()
        idle { feed.supportFragmentManager.findFragmentByTag("QuickAction") != null }
        // The sheet has its own dialog window, so the click is made on that window's decor view,
        // not the feed's.
        val sheet = (feed.supportFragmentManager.findFragmentByTag("QuickAction") as DialogFragment).dialog!!.window!!.decorView
        idle { StartApp.layOut(sheet); StartApp.click(sheet, feed.getString(action)) }
        // The feed's started intent names the screen that the action opens.
        val intent = shadowOf(feed).nextStartedActivity
        // The activity is built by class name from that intent and receives the intent, so it gets
        // the same extras.
        return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
    }
}

class PraiseFromTheFeedTest : QuickActionCreationJobs() {
    @Test
    fun praiseAColleagueFromTheFeed() {
        // Choosing Office selects program p2, whose ids endpoint returns m2. The category is
        // tapped by its emoji as it shows on screen.
        val praise = quickAction(StringResources.praise)
        // Program, category, then the colleague; the form names the colleague.
        tap(praise, "Office")
        tap(praise, "🙏")
        tap(praise, "Bo Babic")
        // The footer button confirms the colleague. The form is then awaited through its Send
        // label before its content is checked.
        tap(praise, praise.getString(ResourceIds.footer_button_label))
        idle { shows(praise, praise.getString(StringResources.send)) }
        assertTrue(StartApp.screenText(praise).toString(), shows(praise, "Bo Babic"))
        type(praise, "Thanks for the release!")
        tap(praise, praise.getString(StringResources.send))

        // The praise is created in the chosen program, for the chosen colleague, with its text.
        val body = posted("/api/v1/activities").body.readUtf8()
        listOf("Thanks for the release!", "PRAISE", "m2", "p2").forEach { assertTrue(body, body.contains(it)) }
        // Tagging more colleagues is skipped; the praise's celebration opens in place of the flow.
        tap(praise, praise.getString(ResourceIds.userSelectionSkip))
        idle { praise.isFinishing }
        assertEquals(CelebrateActivity::class.java.name, shadowOf(praise).nextStartedActivity.component!!.className)
    }
}

class PraiseWithoutTheSocialTermsTest : QuickActionCreationJobs() {
    /**
     * With this set to false, start() saves a user whose Cgps carries false.
     */
    override val socialTermsAccepted = false

    @Test
    fun theFeedAsksForTheSocialTerms() {
        val feed = Robolectric.buildActivity(FeedActivity::class.java).setup().get()
        // The feed shows the accept label with no action taken.
        idle { shows(feed, feed.getString(ResourceIds.acceptLabel)) }
        assertTrue(StartApp.screenText(feed).toString(), shows(feed, feed.getString(ResourceIds.acceptLabel)))
    }

    @Test
    fun praiseFromTheFeedAsksForTheSocialTermsFirst() {
        val praise = quickAction(StringResources.praise)
        var terms: Intent? = null
        // The praise screen starts the terms screen itself, so the test polls for that started
        // intent rather than for on-screen content.
        idle { terms = shadowOf(praise).nextStartedActivity; terms != null }
        assertEquals(CGPSActivity::class.java.name, terms?.component?.className)
        // The terms screen is built from the captured intent so its own content can be checked.
        val cgps = Robolectric.buildActivity(CGPSActivity::class.java, terms).setup().get()
        // The terms screen: what the social features give, and its Accept.
        idle { shows(cgps, cgps.getString(ResourceIds.acceptLabel)) }
        assertTrue(StartApp.screenText(cgps).toString(), shows(cgps, cgps.getString(ResourceIds.acceptLabel)))
    }
}

class GatheringFromTheFeedTest : QuickActionCreationJobs() {
    @Test
    fun organiseAGatheringFromTheFeed() {
        // Same program as the praise flow, a category picked by its emoji, and the name typed into
        // the first text field.
        val gathering = quickAction(StringResources.gathering)
        tap(gathering, "Office")
        tap(gathering, "👟")
        type(gathering, "Board games night")
        // The date field opens the date screen, whose answer fills the form.
        tapOver(gathering, gathering.getString(ResourceIds.gathering_date_label))
        var dates: Intent? = null
        // Only an intent for the date screen is kept. Any other intent started for a result is
        // taken off the queue and dropped, and polling goes on.
        idle { dates = shadowOf(gathering).nextStartedActivityForResult?.intent?.takeIf { it.component?.className == GatheringDateFormActivity::class.java.name }; dates != null }
        val start = OffsetDateTime.parse("2099-12-14T19:00:00+01:00")
        // Hands the date screen's answer back as RESULT_OK, with the start and an end four hours
        // later under the two result extras.
        shadowOf(gathering).receiveResult(dates, Activity.RESULT_OK, Intent().putExtra("result_starts_on", start).putExtra("result_ends_on", start.plusHours(4)))
        tap(gathering, gathering.getString(R.string.submit_button))
        // The invitees, then the gathering is created in the chosen program and they are invited.
        tap(gathering, "Bo Babic")
        tap(gathering, gathering.getString(ResourceIds.footer_button_label))
        val body = posted("/api/v1/activities").body.readUtf8()
        // The body must carry the day of start, which came back from the date screen, along with
        // the name, type, category and program.
        listOf("Board games night", "GATHERING", "SPORT", "p2", "2099-12-14").forEach { assertTrue(body, body.contains(it)) }
        // The invite goes to a1, the id from the creation response, and names m2.
        assertTrue(posted("/api/v1/activities/a1/invite").body.readUtf8().contains("m2"))

        // The created gathering's screen continues to the gathering's detail.
        val label = gathering.getString(R.string.continueButton)
        // Depth-first search of the view tree for a TextView whose text equals the continue label.
        fun View.button(): View? = takeIf { this is TextView && text.toString() == label }
            ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).button() } }
        idle { gathering.window.decorView.button() != null }
        gathering.window.decorView.button()!!.performClick()
        idle { gathering.isFinishing }
        assertEquals(ActivityDetailActivity::class.java.name, shadowOf(gathering).nextStartedActivity.component!!.className)
    }

    /** West of UTC, the start's day confirmed as the date screen's pickers offer it stays that day. */
    @Test
    fun aDayConfirmedWestOfUtcStaysThatDay() {
        // The default zone is saved and then restored in finally, because TimeZone.setDefault
        // changes the zone for the whole JVM.
        val zone = java.util.TimeZone.getDefault()
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"))
        try {
            // 19:00 at -05:00 is midnight UTC on the next day. A day computed in UTC would shift
            // by one, and the last assertion checks that the 14th holds.
            val start = OffsetDateTime.parse("2099-12-14T19:00:00-05:00")
            val intent = GatheringDateFormActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), start, start.plusHours(4))
            val dates = Robolectric.buildActivity(GatheringDateFormActivity::class.java, intent).setup().get()
            val from = dates.findViewById<TextView>(R.id.fromButton)!!
            // Robolectric's clock only moves when told to.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the button's debounce, as a user's first tap is
            from.performClick()
            var picker: DialogFragment? = null
            idle { picker = dates.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull(); picker?.dialog != null }
            // The date picker is a dialog fragment. Its confirm button accepts the day it opened
            // on, which comes from start.
            picker!!.dialog!!.findViewById<View>(com.google.android.material.R.id.confirm_button)!!.performClick()
            // Confirming the date opens a framework TimePickerDialog, and its positive button
            // accepts the time unchanged.
            idle { org.robolectric.shadows.ShadowDialog.getLatestDialog() is android.app.TimePickerDialog }
            (org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.TimePickerDialog)
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(from.text.toString(), from.text.startsWith("14 December"))
        } finally {
            java.util.TimeZone.setDefault(zone)
        }
    }

    /**
     * The process recreated while the end's date picker is open: the screen comes back from the state the system kept
     * as a parcel, with the picker open and still offering days from the start's day on.
     */
    @Test
    fun theEndsDatePickerComesBackWhenTheProcessIsRecreated() {
        // Only a start is given; the end is null.
        val start = OffsetDateTime.parse("2099-12-14T19:00:00+01:00")
        val intent = GatheringDateFormActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), start, null)
        val controller = Robolectric.buildActivity(GatheringDateFormActivity::class.java, intent).setup()
        fun picker(dates: GatheringDateFormActivity) =
            dates.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the button's debounce, as a user's first tap is
        // Opens the end's date picker.
        controller.get().findViewById<TextView>(R.id.toButton)!!.performClick()
        idle { picker(controller.get()) != null }
        val saved = android.os.Bundle()
        // Pauses, stops and saves the state into saved, as the system does before it kills the
        // process.
        controller.pause().stop().saveInstanceState(saved)
        val parcel = android.os.Parcel.obtain()
        // Writing the bundle to a Parcel and reading it back forces every value through its parcel
        // form, as a recreated process receives it.
        parcel.writeBundle(saved)
        parcel.setDataPosition(0)
        // Read with the test's class loader so the app's Parcelable classes can be resolved.
        val kept = parcel.readBundle(javaClass.classLoader)!!
        parcel.recycle()
        controller.destroy()

        // A new activity, built from the same intent and the read-back bundle, stands for the
        // recreated process.
        val dates = Robolectric.buildActivity(GatheringDateFormActivity::class.java, intent).setup(kept).get()
        idle { picker(dates) != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val days = picker(dates)!!.window!!.decorView.allViews
        fun day(name: String) = days.first { it.contentDescription?.toString() == name }
        // With the start on the 14th, the 13th must be disabled and the 14th enabled. Days are
        // found by their accessibility descriptions, and first throws if a day is not drawn.
        assertTrue(!day("Sunday, December 13, 2099").isEnabled && day("Monday, December 14, 2099").isEnabled)
    }
}
