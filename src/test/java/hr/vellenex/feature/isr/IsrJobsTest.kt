/*
 * Runs the ISR document screens against one MockWebServer whose dispatcher routes each request by
 * path and by its action query parameter. It covers the document list, the soft-token setup and
 * finalize steps, configuration, program memberships, the user, account verification, the document
 * secret and the encrypted download. start() saves a signed-in user in UserSessionManager before
 * any screen opens; tests that need programs and configuration also call
 * loadUserProgramsAndConfiguration. The listing tests check the names shown and the query sent.
 * The viewer tests drive device activation and the identity check's result back into
 * IsrViewerActivity, then inspect IsrPdfViewModel for the decrypted file or the Abort state.
 */
package hr.vellenex.feature.isr

import android.app.Activity
import android.app.Application
import app.activation.BaseScaPresenter
import app.activation.InputCode
import app.pdfviewer.ui.PdfState
import app.result.Ok
import app.wallet3.ActivationState
import app.wallet3.CardActionController
import app.wallet3.ConfigurationRepository
import app.wallet3.ProgramService
import hr.vellenex.client.configurationJson
import hr.vellenex.client.startAppKoin
import hr.vellenex.core.remotemodels.filesvault.DocumentInfo
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import app.prefs.PreferenceKeys
import hr.vellenex.feature.login.ConfirmIdentityActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import okio.Buffer
import app.wallet3.UserSessionManager
import hr.vellenex.core.remotemodels.User
import hr.vellenex.client.StartApp
import hr.vellenex.client.waitUntil
import org.robolectric.Robolectric
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import org.robolectric.annotation.Config

/**
 * The signed-in user's ISR documents through IsrSelectionActivity and the ISR module (app.di12) on the app's documents repository, with
 * the server on MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IsrJobsTest {

    private val server = MockWebServer()
    /**
     * Holds the query string of each /documents request, or an empty string when it has none.
     */
    private val asked = mutableListOf<String>()
    /**
     * The download reply is these bytes encrypted with app.isr.aesCrypt under the key the
     * /secret/d1 reply gives. A viewer that shows them decrypted must have used that key.
     */
    private val pdf = "%PDF-1.4 individual social report".toByteArray()

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // encodedPath excludes the query, so endsWith matches whatever parameters follow.
                // action is null when the parameter is absent.
                val path = request.requestUrl!!.encodedPath
                val action = request.requestUrl!!.queryParameter("action")
                // Branches are tried top to bottom, and the first match answers. An unknown path,
                // or an action other than the two listed, gets 404.
                return when {
                    path.endsWith("/documents") -> {
                        asked += request.requestUrl!!.query.orEmpty()
                        MockResponse().setBody("""{"documents":[{"id":"d1","type":"ISR","name":"ISR 2025"},{"id":"d2","type":"ISR","name":"ISR 2024"}]}""")
                    }
                    // The soft-token server seals, the vault gives the secret and the encrypted PDF.
                    action == "ActionSetup" -> xml("<err>OK</err><challenge>c1</challenge>")
                    action == "ActionFinalize" -> xml("<err>OK</err><key>k1</key>")
                    path.endsWith("/device/activation_code_request") -> MockResponse().setResponseCode(204)
                    path.endsWith("/configuration") -> MockResponse().setBody("""{"configuration":${configurationJson()}}""")
                    // One membership whose feature_set enables the individual social report.
                    // loadUserProgramsAndConfiguration waits until this program list is non-empty.
                    path.endsWith("/company_program_memberships") -> MockResponse().setBody("""{"company_program_memberships":[{"program":""" +
                        """{"name":"Social","kind":"gift"},"feature_set":{"individual_social_report_enabled":true},"company_program_id":"p1",""" +
                        """"role":"USER","company":{"uuid":"c1","name":"Co"}}]}""")
                    path.endsWith("/users/me") -> MockResponse().setBody("""{"user":{"id":1,"uuid":"u1","phone_number":"+385911234567",""" +
                        """"first_name":"Ana","last_name":"Horvat","avatar_picture":null,"job_title":null,"nickname":null,"title":null,""" +
                        """"birthday":null,"lunchr_card_available":false,"meal_voucher_info":null,"companies":[],"cgps":null}}""")
                    path.endsWith("/oauth/accounts/verify") -> MockResponse().setResponseCode(204)
                    path.endsWith("/secret/d1") -> MockResponse().setBody("""{"id":"d1","secret_key":"s3cret"}""")
                    // A download request without an X-Device-OTP header exactly 8 characters long
                    // falls through to 404. The viewer test therefore passes only when its
                    // download carries such a code.
                    path.endsWith("/documents/d1/download") && request.getHeader("X-Device-OTP").orEmpty().length == 8 ->
                        MockResponse().setBody(Buffer().write(app.isr.aesCrypt(pdf, "s3cret")))
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        // Koin is started after the server, which startAppKoin is given, and tearDown stops them
        // in reverse order.
        startAppKoin(server)
        // The user is saved inside runBlocking, so it is stored before any test body opens a
        // screen.
        runBlocking {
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

    /** The ISR screen lists each ISR document that the server holds for the user. */
    @Test
    fun listMyIsrDocuments() {
        // setup() creates, starts and resumes the screen. The list then loads on its own, so the
        // test waits for the last name to appear.
        val activity = Robolectric.buildActivity(IsrSelectionActivity::class.java, IsrSelectionActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get()
        waitUntil { "ISR 2024" in StartApp.screenText(activity) }

        assertTrue(StartApp.screenText(activity).containsAll(listOf("ISR 2025", "ISR 2024")))
        // Every /documents request carried exactly type=ISR. toSet lets a repeated request still
        // pass.
        assertEquals(setOf("type=ISR"), asked.toSet())
    }

    /** Recreated, as a rotation does, the ISR screen lists the documents again, in one list. */
    @Test
    fun isrListOutlivesARotation() {
        val screen = Robolectric.buildActivity(IsrSelectionActivity::class.java, IsrSelectionActivity.createIntent(RuntimeEnvironment.getApplication())).setup()
        waitUntil { "ISR 2024" in StartApp.screenText(screen.get()) }

        // recreate() destroys and rebuilds the activity on the same controller, so screen.get()
        // afterwards returns the new instance.
        screen.recreate()
        waitUntil { "ISR 2024" in StartApp.screenText(screen.get()) }
        assertTrue("ISR 2024" in StartApp.screenText(screen.get()))
        // Exactly one IsrSelectionFragment after the rebuild: the restored one is not joined by a
        // second, newly added fragment.
        assertEquals(1, screen.get().supportFragmentManager.fragments.count { it is IsrSelectionFragment })
    }

    /** The viewer asks for the identity check; once the password confirms it, it seals with the enrolled device, gets the document's key and download, and holds the decrypted PDF. */
    @Test
    fun viewAnIsrDocumentDecryptsItWithItsKey() {
        val koin = GlobalContext.get()
        loadUserProgramsAndConfiguration()
        // The device is enrolled with the code read from the SMS.
        val presenter = koin.get<BaseScaPresenter>()
        // The presenter is driven in this order: two startActivation calls, a wait for InputCode,
        // the SMS text, then a third startActivation. The test then waits for CardActionController
        // to report ACTIVATED.
        presenter.startActivation()
        presenter.startActivation()
        waitUntil { presenter.uiState.value is InputCode }
        presenter.sendSmsContent("Your code 482913, valid 5 min")
        presenter.startActivation()
        waitUntil { koin.get<CardActionController>().state.value == ActivationState.ACTIVATED }

        koin.get<PreferenceKeys>().userEmail.value = "ana@example.com"
        ShadowChoreographer.setPaused(true) // the viewer's loader animates without end; no frame is needed here
        val intent = IsrViewerActivity.createIntent(RuntimeEnvironment.getApplication(), DocumentInfo("d1", "ISR", "ISR 2025"))
        val viewer = Robolectric.buildActivity(IsrViewerActivity::class.java, intent).setup().get()
        var check: Intent? = null
        // nextStartedActivity removes the intent it returns, so check keeps the first one found. A
        // later null then cannot overwrite it.
        waitUntil { check = check ?: shadowOf(viewer).nextStartedActivity; check != null }
        assertEquals(ConfirmIdentityActivity::class.java.name, check?.component?.className)
        val confirm = Robolectric.buildActivity(ConfirmIdentityActivity::class.java, check).setup().get()
        confirm.binding.emailInput.setText("s3cret!")
        confirm.binding.okButton.onClick() // what its Compose button runs on a tap
        waitUntil { confirm.isFinishing }
        // Returns the identity screen's result code, with an empty Intent, to the viewer as the
        // answer to the check it started.
        shadowOf(viewer).receiveResult(check, shadowOf(confirm).resultCode, Intent())
        // ViewModelProvider(viewer) returns the instance the viewer holds under
        // PdfDocumentViewModel; the cast fails if that is not an IsrPdfViewModel.
        val viewModel = ViewModelProvider(viewer)[PdfDocumentViewModel::class.java] as IsrPdfViewModel
        // Also stops waiting when loading ends without a file, so a failed load ends the wait and
        // pdfFile!! below throws.
        waitUntil { viewModel.pdfFile != null || viewModel.pageState.value != PdfState.Loading }

        assertEquals(String(pdf), String(viewModel.pdfFile!!.readBytes()))
    }

    /** The user backs out of the identity check that the viewer asks for: the viewer gives up, logged with the PDF viewer's tag. */
    @Test
    fun viewerLogsUnderItsTag() {
        loadUserProgramsAndConfiguration()
        ShadowChoreographer.setPaused(true) // the viewer's loader animates without end; no frame is needed here
        val intent = IsrViewerActivity.createIntent(RuntimeEnvironment.getApplication(), DocumentInfo("d1", "ISR", "ISR 2025"))
        val viewer = Robolectric.buildActivity(IsrViewerActivity::class.java, intent).setup().get()
        var check: Intent? = null
        waitUntil { check = check ?: shadowOf(viewer).nextStartedActivity; check != null }
        // Answers the identity check with RESULT_CANCELED, as backing out does.
        shadowOf(viewer).receiveResult(check, Activity.RESULT_CANCELED, Intent())
        val viewModel = ViewModelProvider(viewer)[PdfDocumentViewModel::class.java] as IsrPdfViewModel
        waitUntil { viewModel.pageState.value == PdfState.Abort }

        assertEquals(PdfState.Abort, viewModel.pageState.value)
        // At least one entry under the "Vellenex" tag must begin with the authentication error
        // text marked [PDF viewer].
        assertTrue(ShadowLog.getLogsForTag("Vellenex").any { it.msg.startsWith("Error authenticating the user [PDF viewer]") })
    }

    /** The signed-in user, their programs and the configuration, loaded as the app's start loads them. */
    private fun loadUserProgramsAndConfiguration() {
        val koin = GlobalContext.get()
        runBlocking {
            // Fetches the user from /users/me, then waits up to 10 000 ms for a non-empty program
            // list; withTimeout throws if none arrives in time. Finally the configuration refresh
            // must return Ok.
            koin.get<UserSessionManager>().fetchUser()
            withTimeout(10_000) { koin.get<ProgramService>().observePrograms().first { !it.isNullOrEmpty() } }
            assertTrue(koin.get<ConfigurationRepository>().refreshConfiguration() is Ok)
        }
    }

    /**
     * Wraps the body in an <r> root element and sends it as text/xml, for the two soft-token
     * action replies.
     */
    private fun xml(body: String) = MockResponse().setHeader("Content-Type", "text/xml").setBody("<r>$body</r>")
}
