/*
 * End-to-end Robolectric tests that start the app's own Koin modules against a MockWebServer and
 * drive real activities: account activation from a web page, SCA enrolment through the presenter
 * and through its screen, the consent dialog, and CGPS acceptance. The dispatcher answers by the
 * action query parameter or by the path and records every request, so tests can assert which calls
 * were made. Some screens keep posting work, so idle() is avoided and stepUntil runs the main
 * looper in bounded batches until a condition yields a value or twenty seconds pass. start runs
 * before each test so the server and Koin exist, and stop shuts both down.
 */
package hr.vellenex.access

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.activation.BaseScaPresenter
import app.activation.InputCode
import app.activation.SendSmsState
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.config.EnvironmentConfig
import app.resources2.StringResources
import app.resources2.StringResources.ResourceIds
import hr.vellenex.client.StartApp
import hr.vellenex.smsverify.SCAActivity
import app.prefs.PreferenceKeys
import app.wallet3.CardActionController
import app.wallet3.UserSessionManager
import hr.vellenex.client.configurationJson
import hr.vellenex.client.startAppKoin
import hr.vellenex.landing.ActivateAccountActivity
import java.util.Base64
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
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import app.wallet3.ActivationState

/** Activating the account from its e-mailed link, enrolling this device for SCA, the consent UI, the CGPS terms, on the app's modules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccessScreenJobsTest {

    private val server = MockWebServer()
    /**
     * Written from the server's dispatcher thread and read from the test thread, hence a
     * copy-on-write list.
     */
    private val requests = java.util.concurrent.CopyOnWriteArrayList<RecordedRequest>()
    /**
     * The container returned by startAppKoin, used to fetch the same singletons the screens use.
     */
    private lateinit var koin: Koin

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                // The path decides most answers; only the soft-token calls are told apart by their
                // action parameter.
                val path = request.requestUrl!!.encodedPath
                val action = request.requestUrl!!.queryParameter("action")
                return when {
                    // The soft-token server: the activation's setup gives a challenge, its finalization the device key.
                    action == "ActionSetup" -> xml("<err>OK</err><challenge>c1</challenge>")
                    // Finalization succeeds only with code 482913, the code both enrolment tests
                    // supply; any other code falls through to 404.
                    action == "ActionFinalize" && request.requestUrl!!.queryParameter("code") == "482913" -> xml("<err>OK</err><key>k1</key>")
                    // Asking for a text code needs only an empty 204.
                    path.endsWith("/device/activation_code_request") -> MockResponse().setResponseCode(204)
                    path.endsWith("/users/cgps_acceptances") -> json("{}").setResponseCode(201)
                    // The app's own configurationJson() wrapped in a configuration object.
                    path.endsWith("/configuration") -> json("""{"configuration":${configurationJson()}}""")
                    // The phone number ends in 4567, the digits the masked number shown in the SCA
                    // tests keeps.
                    path.endsWith("/users/me") -> json("""{"user":{"id":7,"email":"ann@example.com","uuid":"ann-uuid",
                        "phone_number":"+385911234567","first_name":"Ann","last_name":"Lee","avatar_picture":null,"job_title":null,
                        "nickname":null,"title":null,"birthday":null,"lunchr_card_available":false,"meal_voucher_info":null,
                        "last_grouped_order_joined_at":null,"companies":[],"cgps":null}}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        // Called after start(), so the server already has the address the modules are wired to.
        koin = startAppKoin(server)
    }

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    /** The activation page's redirect carries the session's tokens; the app keeps them and opens the home. */
    @Test
    fun activateAccountKeepsTheRedirectsTokensAndOpensTheHome() {
        // The page URL points at the mock server, which answers 404 for it; only the URL the
        // WebView was asked to load is checked.
        val page = server.url("/activate").toString()
        val controller = Robolectric.buildActivity(ActivateAccountActivity::class.java,
            ActivateAccountActivity.createIntent(RuntimeEnvironment.getApplication(), page)).create().start().postCreate(null).resume()
        val activity = controller.get()
        // What ActivityController.visible() does, without its idle(): the page's loading indicator keeps posting frames.
        org.robolectric.util.ReflectionHelpers.setField(activity, "mDecor", activity.window.decorView)
        org.robolectric.util.ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, activity, "makeVisible")
        // The WebView is found by walking the view tree; the activity is expected to append
        // platform=android to the page URL.
        val webView = stepUntil { activity.window.decorView.findWebView() }
        assertEquals("$page?platform=android", shadowOf(webView).lastLoadedUrl)

        // An unsigned token with alg none and a subject claim; its text must come back unchanged
        // as the stored access token.
        val jwt = jwt()
        // The configured redirectUri with the token as jwt and the refresh token as r9.
        val redirect = koin.get<EnvironmentConfig>().redirectUri + "?jwt=$jwt&rt=r9"
        // The request goes straight to the WebView's client, as if the page had redirected.
        shadowOf(webView).webViewClient.shouldInterceptRequest(webView, object : WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse(redirect)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        val home = stepUntil { shadowOf(activity).nextStartedActivity }
        assertEquals("hr.vellenex.main.activities.main.MainActivity", home.component!!.className)
        // The stored OAuth access must hold the token and r9 exactly as given.
        val access = koin.get<PreferenceKeys>().oAuthAccess().value!!
        assertEquals(jwt to "r9", access.accessToken to access.refreshToken)
        assertTrue(activity.isFinishing)
        // The activity was brought up by hand, so it is also taken down by hand.
        controller.pause().stop().destroy()
    }

    /** The masked phone number, the code asked by text, read from the SMS, then the device enrolled by the token server. */
    @Test
    fun enrolThisDeviceWithTheCodeReadFromTheSms() {
        // Loads the user first so the presenter has the phone number it masks.
        runBlocking { koin.get<UserSessionManager>().fetchUser() }
        val presenter = koin.get<BaseScaPresenter>()
        // The first call shows the masked number at once: six bullets and the last four digits.
        presenter.startActivation()
        assertEquals(SendSmsState("\u2022\u2022\u2022\u2022\u2022\u20224567"), presenter.uiState.value)
        // The second call asks the server for a text code; the state only becomes InputCode after
        // that POST is answered.
        presenter.startActivation()
        stepUntil { presenter.uiState.value as? InputCode }
        assertTrue(requests.any { it.method == "POST" && it.path!!.endsWith("/device/activation_code_request") })

        // The code is read out of the SMS text; the resulting 482913 is what the dispatcher
        // accepts at finalization.
        presenter.sendSmsContent("Your code 482913, valid 5 min")
        assertEquals("482913", (presenter.uiState.value as InputCode).activationCode)
        // Starting again runs the soft-token setup and finalization; the test waits until the
        // shared controller reports ACTIVATED.
        presenter.startActivation()
        stepUntil { koin.get<CardActionController>().state.value.takeIf { it == ActivationState.ACTIVATED } }
    }

    /** The SCA enrolment on its screen: the security and phone pages confirmed, the code typed on the code page and confirmed; the device is enrolled. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun enrolThisDeviceWithTheTypedCode() {
        runBlocking { koin.get<UserSessionManager>().fetchUser() }
        val activity = Robolectric.buildActivity(SCAActivity::class.java, SCAActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        // Each click waits until StartApp.click reports a hit on the label's text, since each page
        // appears only after asynchronous work.
        val click = { label: Int -> activity.getString(label).let { text -> stepUntil { StartApp.click(activity, text).takeIf { it } } } }
        click(StringResources.sca_security_validate)
        click(StringResources.sca_phone_confirm)
        // The code field is the first semantics node, depth-first, that offers SetText; the code
        // is typed through that action.
        stepUntil { StartApp.composeRoot(activity.window.decorView)?.let { it.semanticsOwner.unmergedRootSemanticsNode.field() } }
            .config[SemanticsActions.SetText].action!!(AnnotatedString("482913"))
        val confirm = activity.getString(ResourceIds.confirmText)
        // Waits until both the typed code and the confirm label are on screen before laying out
        // and taking the screenshot.
        stepUntil { StartApp.screenText(activity).takeIf { "482913" in it && confirm in it } }
        StartApp.layOut(activity.window.decorView) // what a frame's draw does: Robolectric draws none
        StartApp.screenshot(activity, java.io.File("target/sca-code.png"))
        click(ResourceIds.confirmText)
        stepUntil { koin.get<CardActionController>().state.value.takeIf { it == ActivationState.ACTIVATED } }
    }

    /** The SCA screen opened before the user is loaded: the user fetched on resume gives the phone page its masked number. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun scaScreenOpenedBeforeTheUserIsLoadedShowsTheFetchedNumber() {
        // No fetchUser beforehand: the user comes from the screen's own fetch, which the next line
        // waits for.
        val activity = Robolectric.buildActivity(SCAActivity::class.java, SCAActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        stepUntil { koin.get<UserSessionManager>().getUser() }
        activity.getString(StringResources.sca_security_validate).let { text -> stepUntil { StartApp.click(activity, text).takeIf { it } } }
        stepUntil { StartApp.screenText(activity).takeIf { "\u2022\u2022\u2022\u2022\u2022\u20224567" in it } }
        // The screen must stay open once the number is shown.
        assertTrue(!activity.isFinishing)
    }

    /** The preference centre shows the consent choice; the screen closes once the user has chosen. */
    @Test
    fun consentPreferenceCentreSavesTheChoiceAndCloses() {
        val type = hr.vellenex.core.sdkorchestrastor.ConsentManager.ConsentUiType.PREFERENCE_CENTER
        val activity = Robolectric.buildActivity(hr.vellenex.core.sdkorchestrastor.SDKComplianceActivity::class.java,
            hr.vellenex.core.sdkorchestrastor.SDKComplianceActivity.createIntent(RuntimeEnvironment.getApplication(), type)).setup().get()
        // The preference centre appears as an AlertDialog; pressing its positive button is the
        // user's choice.
        val dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // takeIf turns false into null, so stepUntil keeps stepping until the activity is
        // finishing.
        stepUntil { activity.isFinishing.takeIf { it } }
    }

    /** The social terms' screen lists the features; accepting them is sent to the server and the screen closes accepted. */
    @Test
    fun acceptTheSocialTermsAndConditions() {
        // The configuration is refreshed before the screen opens.
        runBlocking { koin.get<app.wallet3.ConfigurationRepository>().refreshConfiguration() }
        val activity = Robolectric.buildActivity(hr.vellenex.cgps.view.CGPSActivity::class.java, hr.vellenex.cgps.view.CGPSActivity.createIntent(
            RuntimeEnvironment.getApplication(), hr.vellenex.core.remotemodels.cgps.CgpsType.ENGAGEMENT_SOCIAL)).setup().get()
        val accept = activity.getString(app.resources2.StringResources.ResourceIds.acceptLabel)
        stepUntil { accept.takeIf { it in hr.vellenex.client.StartApp.screenText(activity) } }
        hr.vellenex.client.StartApp.click(activity, accept)
        stepUntil { activity.isFinishing.takeIf { it } }
        // A finished screen must report RESULT_OK, and the server must have received the
        // acceptance POST.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(requests.any { it.method == "POST" && it.path!!.endsWith("/users/cgps_acceptances") })
    }

    /**
     * Depth-first: this node if it carries a SetText action, else the first such node among its
     * children, else null.
     */
    private fun SemanticsNode.field(): SemanticsNode? =
        takeIf { config.getOrNull(SemanticsActions.SetText) != null } ?: children.firstNotNullOfOrNull { it.field() }

    /**
     * Depth-first search of the view tree for the first WebView, or null if there is none.
     */
    private fun View.findWebView(): WebView? = this as? WebView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findWebView() } }

    /** Runs the main looper a bounded number of tasks at a time until [found] gives a value (idle() never returns while a page loads). */
    private fun <T : Any> stepUntil(found: () -> T?): T {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 20_000 // time, not a count of turns, which a loaded machine runs out of
        while (System.currentTimeMillis() < deadline) {
            // At most 500 queued tasks per turn, stopping early once the looper is idle, so a
            // screen that keeps posting work cannot hold the loop forever.
            repeat(500) { if (looper.isIdle) return@repeat; looper.runOneTask() }
            found()?.let { return it }
            // The pause gives work on other threads, such as server responses, time to arrive
            // before the next turn.
            Thread.sleep(25)
        }
        // The failure lists the paths the server saw, showing how far the flow got.
        throw AssertionError("timed out; requests: ${requests.map { it.path }}")
    }

    private fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)

    /**
     * Every soft-token answer is wrapped in a single r root element.
     */
    private fun xml(body: String) = MockResponse().setHeader("Content-Type", "text/xml").setBody("<r>$body</r>")

    private fun jwt(): String {
        // URL-safe Base64 without padding, as JWT segments use; the third segment is the literal
        // sig.
        val part = { text: String -> Base64.getUrlEncoder().withoutPadding().encodeToString(text.toByteArray()) }
        return part("""{"alg":"none"}""") + "." + part("""{"sub":"ann-uuid"}""") + ".sig"
    }
}
