/*
 * Runs the praise celebration flow under Robolectric against a MockWebServer whose dispatcher
 * records every request and answers a fixed set of paths, with the Koin graph started before each
 * test and stopped after it. The celebrate and delete tests load the signed-in mate, open
 * CelebrateActivity through the navigator's intent, drive it by touch or click, and then read the
 * recorded requests to check what the screen sent. The organiser id in the activity answer is read
 * when each request is dispatched, so a test sets it before the screen loads. The last test checks
 * TapCounterTouchListener alone on a View attached to no screen.
 */
package hr.vellenex.praise

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.celebration.nav.CelebrationNavigator
import app.celebration2.TapCounterTouchListener
import app.navigation.CelebrationTarget
import app.wallet3.MateRepository
import hr.vellenex.client.R
import hr.vellenex.client.waitUntil
import hr.vellenex.praise.celebrate.CelebrateActivity
import hr.vellenex.social.startSocialKoin
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Celebrating a colleague's praise on the celebration screen that the navigation's CelebrationNavigator opens,
 * with the view model the app's Koin modules build, on the SOCIAL API answered by a MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CelebrateJobsTest {
    /**
     * Left running while the dispatcher is set and the Koin graph is started, and shut down after
     * each test.
     */
    private val server = MockWebServer()
    /**
     * Filled on the server's dispatch thread and read on the test thread, so a copy-on-write list
     * lets both sides work without extra locking.
     */
    private val requests = CopyOnWriteArrayList<RecordedRequest>()
    @Volatile private var organizer = "m3"

    @Before
    fun start() {
        // Routes on the encoded path only, so the HTTP method and any query string do not change
        // the answer. Any path not listed below gets a 404.
        server.dispatcher = object : Dispatcher() {
            // The request is added to the list before the path is matched, so 404 answers are
            // recorded too.
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl!!.encodedPath.also { requests.add(request) }) {
                "/api/v0/mates/me" -> MockResponse().setBody("""{"mate":{"id":"m1","first_name":"Ana"}}""")
                "/api/v1/activities/p1" -> MockResponse().setBody("""{"activity":{"id":"p1","category":"THANKS","name":"Thanks!",
                    "private":false,"start_time":"2026-12-14T09:00:00+01:00","end_time":"2099-12-31T18:00:00+01:00","represented_object_type":"PRAISE",
                    "organizer":{"id":"$organizer","first_name":"Cy"},"capped_celebrated_mates":[{"id":"m2","first_name":"Bo"}],
                    "current_user_status":[],"participants_total_count":0,"celebrated_total_count":1}}""")
                "/api/v0/celebrations" -> MockResponse().setBody("{}")
                "/api/v0/activities/p1" -> MockResponse().setResponseCode(204)
                else -> MockResponse().setResponseCode(404)
            }
        }
        // The Koin graph must exist before any test resolves MateRepository or the navigator's
        // dependency from GlobalContext.
        startSocialKoin(server)
    }

    @After
    fun tearDown() {
        // Stopping Koin releases the global context, so the next test's setup can build a new one
        // against its own server.
        stopKoin()
        server.shutdown()
    }

    @Test
    fun celebrateAColleaguesPraise() {
        // The signed-in user's mate, as the session loads it.
        runBlocking { GlobalContext.get().get<MateRepository>().refreshMate() }
        // Targets activity "p1", the id the dispatcher answers under /api/v1/activities/p1.
        val intent = CelebrationNavigator(RuntimeEnvironment.getApplication(), GlobalContext.get().get())
            .celebrationIntent(CelebrationTarget.CelebrateActivity("p1")).getIntent()
        // Robolectric's setup() runs the activity through create, start and resume, so the screen
        // begins loading the praise here.
        val activity = Robolectric.buildActivity(CelebrateActivity::class.java, intent).setup().get()

        // The praise is fetched and its category's emojis are offered; a tap on the first one celebrates it.
        var emoji: TextView? = null
        // Polls until the moods RecyclerView exists and has laid out a first child. The list can
        // be null or empty on early polls, hence the nullable lookup and cast.
        waitUntil { emoji = activity.findViewById<RecyclerView?>(R.id.moodsList)?.getChildAt(0) as TextView?; emoji != null }
        // Both events share this down time, and the release comes 50 ms later, which makes a short
        // tap rather than a hold.
        val now = SystemClock.uptimeMillis()
        emoji!!.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        emoji!!.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))

        // The celebration is sent to the server: POST v0/celebrations for the activity, with the emoji and its count.
        waitUntil { requests.any { it.method == "POST" && it.path == "/api/v0/celebrations" } }
        // readUtf8 consumes the recorded body buffer, so the body is read once and kept here.
        val body = requests.first { it.method == "POST" && it.path == "/api/v0/celebrations" }.body.readUtf8()
        // The emoji is checked against the tapped view's own text, so the test does not depend on
        // which emoji the category offers first.
        listOf("\"celebrated_object_id\":\"p1\"", "\"celebrated_object_type\":\"ACTIVITY\"", "\"emoji_value\":\"${emoji!!.text}\"")
            .forEach { assertTrue(body, body.contains(it)) }
    }

    /** The praise's organiser deletes it: the options' Delete, then the dialog's confirm, delete it on the server and close the screen. */
    @Test
    fun deleteMyPraise() {
        // Matches the id that /api/v0/mates/me returns, so the signed-in mate is this praise's
        // organiser.
        organizer = "m1"
        // The mate is loaded before the screen is built, so the screen knows who is signed in when
        // it compares that id with the organiser's.
        runBlocking { GlobalContext.get().get<MateRepository>().refreshMate() }
        val intent = CelebrationNavigator(RuntimeEnvironment.getApplication(), GlobalContext.get().get())
            .celebrationIntent(CelebrationTarget.CelebrateActivity("p1")).getIntent()
        val activity = Robolectric.buildActivity(CelebrateActivity::class.java, intent).setup().get()
        // Depth-first search that returns the first TextView whose text is exactly the given
        // string, or null if none matches.
        fun View.withText(text: String): View? = if (this is TextView && this.text.toString() == text) this
            else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).withText(text) } }

        // Clicks are debounced from the clock's start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // requireViewById throws at once if the layout has no menu button, rather than failing
        // later on a null.
        val menu = activity.requireViewById<View>(R.id.menuButton)
        waitUntil { menu.isShown }
        menu.performClick()
        var delete: View? = null
        // The bottom sheet's view exists only after the fragment is added and laid out, so the
        // lookup is repeated until "Delete" is found.
        waitUntil { delete = activity.supportFragmentManager.findFragmentByTag("menuBottomSheet")?.view?.withText("Delete"); delete != null }
        var row = delete!!
        // Climbs from the matched text to the RecyclerView's direct child, the whole row, and the
        // click is performed on that row.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        // The dialog asks to confirm; its confirm button deletes.
        var confirm: View? = null
        // Takes the most recent dialog only once it is showing, and uses its alertFrameTop view as
        // the confirm control.
        waitUntil { confirm = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(R.id.alertFrameTop); confirm != null }
        confirm!!.performClick()

        // Finishing is the last step of the delete flow, so by this point the DELETE request
        // should already be recorded.
        waitUntil { activity.isFinishing }
        // The failure message lists every recorded request as "METHOD path", to show what was sent
        // instead.
        assertTrue(requests.map { "${it.method} ${it.path}" }.toString(), requests.any { it.method == "DELETE" && it.path == "/api/v0/activities/p1" })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aShortHoldOnAnEmojiCommitsItsCountOnce() {
        // An emoji held for 250 ms, below the long-press timeout: the count grows to 2 and only that total is committed.
        val committed = mutableListOf<Int>()
        // A bare View needs no activity or server. The listener alone decides how the touches are
        // counted.
        val emoji = View(RuntimeEnvironment.getApplication())
        // Only committed totals are recorded. Press starts and intermediate counts are ignored.
        TapCounterTouchListener.attach(emoji, object : TapCounterTouchListener.TapCounterListener {
            override fun onPressStart(view: View) = Unit
            override fun onCountChanged(view: View, newTotal: Int) = Unit
            override fun onTotalCommitted(view: View, total: Int) { committed += total }
        })
        // The 250 ms hold is simulated twice: by idling the main looper, so callbacks the listener
        // posts for that time run, and by the UP event's time stamp.
        val now = SystemClock.uptimeMillis()
        emoji.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS)
        emoji.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // Exactly one commit with the value 2 must arrive. A second commit, or a commit of 1,
        // fails this equality.
        assertEquals(listOf(2), committed)
    }
}
