package hr.vellenex.portal

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import app.navigation.ArticleDetail
import app.navigation.article.ArticleNavigator
import hr.vellenex.client.StartApp
import hr.vellenex.client.waitUntil
import hr.vellenex.client.startAppKoin
import hr.vellenex.feature.article.ArticleDetailActivity
import org.robolectric.Robolectric
import app.wallet3.ProgramService
import app.wallet3.UserSessionManager
import hr.vellenex.core.remotemodels.User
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * The company portal, its representatives and benefits on its screen, and an article, on the app's
 * Koin modules: the user's membership opens the portal of its company program, whose page, members, articles and
 * refund rules come from the PAGES and NEOBANK servers, answered by MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PortalJobsTest {

    private val server = MockWebServer()
    private val koin get() = GlobalContext.get()
    private val date = "2026-12-01T10:00:00+01:00"
    // What the server holds of the page; a case changes it before pulling the page down to reload it.
    @Volatile private var member = "Iva"
    @Volatile private var headline = "Canteen reopens"
    @Volatile private var articlesFail = false
    @Volatile private var benefit = "Sport"

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl!!.encodedPath.substringAfter("/api/")) {
                "v0/users/u1/company_program_memberships" -> MockResponse().setBody("""{"company_program_memberships":[{
                    "program":{"name":"Benefits","kind":"subvention"},"feature_set":{},"company_program_id":"cp1",
                    "company":{"uuid":"co1","name":"Acme"},"settings":{"portal_enabled":true}}]}""")
                "v0/pages" -> MockResponse().setBody("""[{"id":"pg1","company_program_uuid":"cp1","created_at":"$date",
                    "updated_at":"$date","deleted_at":null,"organisation_uuid":null,"company_uuid":null,
                    "title":"Acme works council","logo_url":null,"banner_url":null}]""")
                "v0/pages/pg1/members" -> MockResponse().setBody("""[{"collaborator_id":"c9","avatar_url":"","first_name":"$member",
                    "last_name":"Novak","email":"iva@acme.example","job_title":"Staff representative","phone_number":null}]""")
                "v0/pages/pg1/articles" -> if (articlesFail) MockResponse().setResponseCode(500) else MockResponse().setBody("""[{"id":"a1","title":"$headline","author_id":"m1",
                    "is_pinned":true,"type":"article"},{"id":"a2","title":"Parking","author_id":"m1","type":"article"}]""")
                "v0/pages/pg1/articles/a1" -> MockResponse().setBody("""{"id":"a1","title":"Canteen reopens","author_id":"m1",
                    "type":"article","banner_url":"https://img.example/a1.png"}""")
                "v0/mates/m1" -> MockResponse().setBody("""{"mate":{"id":"m1","first_name":"Marko","last_name":"Kos"}}""")
                "v0/users/me/programs/cp1/refund_rules" -> MockResponse().setBody("""{"refund_rules":[{"id":"r1",
                    "title":"$benefit","description":null,"remaining_amount_cents":3000},
                    {"id":"r2","title":"Closed","description":null,"enabled":false}]}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        startAppKoin(server)
        runBlocking {
            koin.get<UserSessionManager>().saveUser(
                User(1, "ana@example.com", "u1", null, "Ana", "Horvat", null, null, null, null, null, false, null, companies = null, cgps = null)
            )
        }
        waitUntil { koin.get<ProgramService>().observeCorporateMemberships().value != null }
    }

    @After
    fun tearDown() {
        // Compose's UI dispatcher is one per process: a frame it still waits for when Robolectric clears the main
        // looper between tests would never come, and the next test's screen would stay on its first state.
        host?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).runToEndOfTasks()
        stopKoin()
        server.shutdown()
    }

    private fun waitUntil(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not reached")
    }

    private var host: ActivityController<*>? = null

    /** Waits until the screen, laid out (lazy rows compose only when measured), shows [texts]; returns its text. */
    private fun FragmentActivity.shows(vararg texts: String): List<String> {
        waitUntil { StartApp.layOut(window.decorView); StartApp.screenText(this).containsAll(texts.toList()) }
        return StartApp.screenText(this)
    }

    /** Opens the portal's fragment as the home's portal tab does; the user's one page opens on its home tab. */
    private fun openPortal(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { host = it }.get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, PortalMainFragment()).commitNow()
        // The home is drawn with the page's pinned articles, benefits and members once all have come.
        activity.shows("Acme works council", "Canteen reopens", "Sport", "Iva Novak")
        return activity
    }

    /** The portal opens the user's one page; its home's headlines are the page's pinned articles. */
    @Test
    fun openCompanyPortal() {
        val shown = openPortal().shows("Portal tab home", "Portal tab representatives")
        assertTrue(shown.toString(), "Parking" !in shown)
    }

    /** A finger pulling the open page down, from the middle of the screen, and letting go. */
    private fun FragmentActivity.pullDown() {
        val root = window.decorView
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int) = MotionEvent.obtain(start, start + step * 16L, action, root.width / 2f, root.height / 2f + step * 30f, 0)
            .also { root.dispatchTouchEvent(it); it.recycle(); shadowOf(Looper.getMainLooper()).idle() }
        touch(MotionEvent.ACTION_DOWN, 0)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, it) }
        touch(MotionEvent.ACTION_UP, 10)
    }

    /** Pulled down, the open page reloads: what the server changed since is shown, what fails to load is kept as it was. */
    @Test
    fun pullingThePageDownShowsItsNewMembersBenefitsAndArticles() {
        val portal = openPortal()
        member = "Luka"
        benefit = "Gym"
        articlesFail = true
        portal.pullDown()
        portal.shows("Luka Novak", "Gym", "Canteen reopens")

        articlesFail = false
        headline = "Canteen closes"
        portal.pullDown()
        portal.shows("Canteen closes")
    }

    /** The page's benefits are its program's enabled refund rules, with what is left to spend. */
    @Test
    fun seeCompanyBenefits() {
        val portal = openPortal()
        waitUntil { StartApp.click(portal, "Portal tab benefits") }
        val shown = portal.shows("Benefits subventions", "€30")
        assertTrue(shown.toString(), "Closed" !in shown)
    }

    /** The page's staff representatives are listed, one picked shows its details, and its e-mail address opens a mail to it. */
    @Test
    fun contactRepresentatives() {
        val portal = openPortal()
        waitUntil { StartApp.click(portal, "Portal tab representatives") }
        portal.shows("Staff representative")
        waitUntil { StartApp.click(portal, "Iva Novak") }
        // The details modal slides up over the list (its content is composed, below the screen, before it opens).
        waitUntil(portal.window.decorView) { StartApp.onScreen(portal, "iva@acme.example") }
        assertTrue(StartApp.screenText(portal).toString(), StartApp.onScreen(portal, "iva@acme.example"))
        waitUntil { StartApp.click(portal, "iva@acme.example") }
        waitUntil { shadowOf(portal).peekNextStartedActivity() != null }
        assertEquals("mailto:iva@acme.example", shadowOf(portal).nextStartedActivity.dataString)
    }

    /** An article opened by its page and id, as the navigation hub opens a feed's article, shows its title and author. */
    @Test
    fun readArticle() {
        val intent = ArticleNavigator(RuntimeEnvironment.getApplication()).createArticleAction(ArticleDetail("pg1", "a1")).getIntent()
        val activity = Robolectric.buildActivity(ArticleDetailActivity::class.java, intent).setup().also { host = it }.get()
        // The title comes with the article, the author's name with a second fetch (the author's mate).
        waitUntil { StartApp.screenText(activity).let { "Canteen reopens" in it && it.any { "Marko" in it } } }

        assertTrue(StartApp.screenText(activity).toString(), StartApp.screenText(activity).any { "Marko" in it })
    }

    /** An article the server does not give (here a9) shows an error instead of closing the app. */
    @Test
    fun anArticleThatFailsToLoadShowsAnError() {
        val intent = ArticleNavigator(RuntimeEnvironment.getApplication()).createArticleAction(ArticleDetail("pg1", "a9")).getIntent()
        // The loading view's animation loops, so a frame waits for the clock: the looper is never idle otherwise.
        ShadowChoreographer.setPaused(true)
        try {
            val activity = Robolectric.buildActivity(ArticleDetailActivity::class.java, intent).setup().also { host = it }.get()
            waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); "Error" in StartApp.screenText(activity) }
        } finally {
            // Closed while the clock still holds the frames, as the loop would keep the looper busy for good.
            host?.pause()?.stop()?.destroy()
            host = null
            ShadowChoreographer.setPaused(false)
        }
    }
}
