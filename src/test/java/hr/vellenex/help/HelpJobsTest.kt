/*
 * Checks the help screens under Robolectric against a MockWebServer that answers only the support
 * chat's token endpoint for user u1. Before each test the server is given its dispatcher and
 * started, Koin is started against it, and a user with u1 is saved in the session. helpCentre
 * follows the help centre from its empty request list through the live-chat entry to the
 * conversation activity. openSupportChat checks that the help-and-contact launcher starts the
 * conversation and finishes. readHelpPage checks that the web view loads a page URL from the
 * server.
 */
package hr.vellenex.help

import android.app.Application
import android.util.Base64
import android.webkit.WebView
import app.help.HelpNavigator
import app.navigation.Help
import app.navigation.HelpWebView
import app.resources2.StringResources
import app.wallet3.UserSessionManager
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import hr.vellenex.core.remotemodels.User
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import hr.vellenex.client.StartApp
import java.util.concurrent.TimeUnit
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import zendesk.messaging.android.ConversationActivity

/**
 * Help and support: the help centre, the support chat (on the Zendesk stand-in, signed in with the JWT of the
 * app's server) and the help web pages, reached through the app's help navigator, with the server on MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HelpJobsTest {

    /**
     * Not started here: start() gives it its dispatcher first and then starts it.
     */
    private val server = MockWebServer()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The middle part is URL-safe Base64 of a readable JSON with external_id u1 and a name, with
     * no padding or line breaks; the conversation screen's text below includes that name.
     */
    private val jwt = "e30." + Base64.encodeToString("""{"external_id":"u1","name":"Ana Horvat"}""".toByteArray(),
        Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) + ".c2ln"

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path!!.endsWith("identities/u1/zendesk_jwt")) MockResponse().setBody("""{"jwt":"$jwt"}""")
                else MockResponse().setResponseCode(404)
        }
        server.start()
        startAppKoin(server)
        // Signed in: the session keeps the user.
        runBlocking {
            // The user saved here is u1, the id whose token path the dispatcher answers.
            GlobalContext.get().get<UserSessionManager>().saveUser(
                User(1, "ana@example.com", "u1", null, "Ana", "Horvat", null, null, null, null, null, false, null, companies = null, cgps = null)
            )
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /** The help centre shows the empty request list; the user signs in to the support chat and opens it. */
    @Test
    fun helpCentre() {
        val navigator = HelpNavigator(app)
        val activity = Robolectric.buildActivity(HelpActivity::class.java, navigator.helpActivityLauncher(Help()).getIntent()).setup().get()
        val strings = app.resources
        // Waits until the help centre shows its text for an empty list of requests.
        waitUntil { StartApp.screenText(activity).contains(strings.getString(hr.vellenex.client.R.string.no_help_requests)) }
        // Takes recorded requests one by one, each waiting up to 10 s, and the sequence ends at
        // the first null; any() stops at the first token request.
        val requests = generateSequence { server.takeRequest(10, TimeUnit.SECONDS)?.path }
        assertTrue(requests.any { it.endsWith("identities/u1/zendesk_jwt") })

        val chat = strings.getString(StringResources.helpLiveChatTitle)
        // The request-help click is repeated until the live-chat entry shows.
        waitUntil { StartApp.click(activity, strings.getString(hr.vellenex.client.R.string.request_help)); StartApp.screenText(activity).contains(chat) }
        assertTrue(StartApp.click(activity, chat))

        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(ConversationActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The conversation activity is built without the recorded intent, whose class was checked
        // just above.
        val conversation = Robolectric.buildActivity(ConversationActivity::class.java).setup().get()
        // The conversation shows one text: the chat's title and the name from the token, separated
        // by a newline.
        assertEquals(listOf("Support chat\nAna Horvat"), StartApp.screenText(conversation))
    }

    /** The help-and-contact destination opens the support chat straight away and leaves no screen behind. */
    @Test
    fun openSupportChat() {
        val intent = HelpNavigator(app).helpAndContactLauncher().getIntent()
        // setup() runs the launcher's lifecycle, during which it starts the conversation and
        // finishes, so the next line finds the start already recorded.
        val controller = Robolectric.buildActivity(HelpAndContactLauncherActivity::class.java, intent).setup()
        assertEquals(ConversationActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(controller.get().isFinishing)
    }

    /** A help page opens in the web view. */
    @Test
    fun readHelpPage() {
        val page = server.url("/faq").toString()
        val intent = HelpNavigator(app).helpWebViewLauncher(HelpWebView(page, "FAQ")).getIntent()
        val activity = Robolectric.buildActivity(HelpWebViewActivity::class.java, intent).setup().get()
        // The page's URL reaches the web view unchanged.
        assertEquals(page, shadowOf(activity.findViewById<WebView>(hr.vellenex.client.R.id.webView)).lastLoadedUrl)
    }
}
