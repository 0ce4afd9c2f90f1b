package hr.vellenex.portal

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.home.HomeScreenViewModel
import app.navigation.ArticleDetail
import app.navigation.article.ArticleNavigator
import hr.vellenex.client.StartApp
import hr.vellenex.client.startAppKoin
import hr.vellenex.feature.article.ArticleDetailActivity
import org.robolectric.Robolectric
import app.representative.RepresentativesViewModel
import app.wallet3.ProgramService
import app.wallet3.UserSessionManager
import benefits2.BenefitsViewModelBase
import hr.vellenex.core.remotemodels.User
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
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

/**
 * The company portal (P1) and its benefits (P4) through the view models of app.di8 on the app's Koin modules: the
 * user's membership opens the portal of its company program, whose page, articles and refund rules come from
 * the PAGES and NEOBANK servers, answered by MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PortalJobsTest {

    private val server = MockWebServer()
    private val koin get() = GlobalContext.get()
    private val date = "2026-12-01T10:00:00+01:00"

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
                "v0/pages/pg1/members" -> MockResponse().setBody("""[{"collaborator_id":"c9","avatar_url":"","first_name":"Iva",
                    "last_name":"Novak","email":"iva@acme.example","job_title":"Staff representative","phone_number":null}]""")
                "v0/pages/pg1/articles" -> MockResponse().setBody("""[{"id":"a1","title":"Canteen reopens","author_id":"m1",
                    "is_pinned":true,"type":"article"},{"id":"a2","title":"Parking","author_id":"m1","type":"article"}]""")
                "v0/pages/pg1/articles/a1" -> MockResponse().setBody("""{"id":"a1","title":"Canteen reopens","author_id":"m1",
                    "type":"article","banner_url":"https://img.example/a1.png"}""")
                "v0/mates/m1" -> MockResponse().setBody("""{"mate":{"id":"m1","first_name":"Marko","last_name":"Kos"}}""")
                "v0/users/me/programs/cp1/refund_rules" -> MockResponse().setBody("""{"refund_rules":[{"id":"r1",
                    "title":"Sport","description":null,"remaining_amount_cents":3000},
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

    /** Opens the portal as its fragment does (refresh, watching the screen and its events) and waits for the page. */
    private fun openPortal(): PortalViewModel {
        val portal = koin.get<PortalViewModel>()
        val events = mutableListOf<PortalViewModel.PortalEvent>()
        MainScope().launch { portal.events.collect { events += it } }
        MainScope().launch { portal.screenState.collect { } }
        shadowOf(Looper.getMainLooper()).idle()
        portal.refresh()
        waitUntil { events.any { it is PortalViewModel.PortalEvent.ShowPageDetailEvent } }
        assertEquals("pg1", events.filterIsInstance<PortalViewModel.PortalEvent.ShowPageDetailEvent>().single().id)
        return portal
    }

    /** P1: the portal's fragment opens the user's one page and hands it to its tabs; the home's headlines are the page's pinned articles. */
    @Test
    fun openCompanyPortal() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, PortalMainFragment()).commitNow()
        // The home's representatives section (its second "See all") is drawn once the page's members have come.
        waitUntil { StartApp.screenText(host).count { it == "See all" } == 2 }
        assertTrue(StartApp.screenText(host).toString(), "Acme works council" in StartApp.screenText(host))

        val home = koin.get<HomeScreenViewModel>()
        home.onUserIdentified("pg1")
        waitUntil { home.state.value.headlineArticles.isNotEmpty() }
        assertEquals(listOf("Canteen reopens"), home.state.value.headlineArticles.map { it.title })
    }

    /** P4: the page's benefits are its program's enabled refund rules, with what is left to spend. */
    @Test
    fun seeCompanyBenefits() {
        openPortal()
        val benefits = koin.get<BenefitsViewModelBase>()
        MainScope().launch { benefits.state.collect { } }
        benefits.onUserIdentified("pg1")
        waitUntil { benefits.state.value.benefits.isNotEmpty() }

        assertEquals(listOf("Sport"), benefits.state.value.benefits.map { it.title })
        assertTrue(benefits.state.value.subventions, benefits.state.value.subventions.contains("30"))
    }

    /** P3: the page's staff representatives are listed, and choosing one's e-mail asks the screen to write to it. */
    @Test
    fun contactRepresentatives() {
        openPortal()
        val representatives = koin.get<RepresentativesViewModel>()
        representatives.onUserIdentified("pg1")
        waitUntil { representatives.state.value.representatives.isNotEmpty() }
        val iva = representatives.state.value.representatives.single()
        assertEquals("Staff representative", iva.jobTitle)

        val events = mutableListOf<RepresentativesViewModel.RepresentativesEvent>()
        MainScope().launch { representatives.events.collect { events += it } }
        shadowOf(Looper.getMainLooper()).idle()
        representatives.onEmailClick(iva.email)
        waitUntil { events.isNotEmpty() }
        assertEquals("iva@acme.example", (events.single() as RepresentativesViewModel.RepresentativesEvent.EmailClick).email)
    }

    /** P2: an article opened by its page and id, as the navigation hub opens a feed's article, shows its title and author. */
    @Test
    fun readArticle() {
        val intent = ArticleNavigator(RuntimeEnvironment.getApplication()).createArticleAction(ArticleDetail("pg1", "a1")).getIntent()
        val activity = Robolectric.buildActivity(ArticleDetailActivity::class.java, intent).setup().get()
        // The title comes with the article, the author's name with a second fetch (the author's mate).
        waitUntil { StartApp.screenText(activity).let { "Canteen reopens" in it && it.any { "Marko" in it } } }

        assertTrue(StartApp.screenText(activity).toString(), StartApp.screenText(activity).any { "Marko" in it })
    }
}
