/*
 * Drives EditUserProfileActivity against a MockWebServer whose answers come from a map keyed by
 * method and path that each test fills before launching the screen. A test changes the e-mail,
 * waits for the follow-up screen the profile starts, and hands that screen's result back with
 * receiveResult instead of running it. The password step is the exception: its screen is actually
 * built and driven, and its result is relayed. Finally the test drains the server's recorded
 * requests and checks the single PATCH of users/me. The private waitUntil and requests helpers
 * pump the main looper and empty the server's request queue between these steps.
 */
package hr.vellenex.profile

import android.app.Application
import android.content.Intent
import android.os.Looper
import app.profile.ProfileViewModel as EditUserProfileViewModel
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.resources2.StringResources
import app.resources2.StringResources.ResourceIds
import hr.vellenex.client.StartApp
import hr.vellenex.client.startAppKoin
import hr.vellenex.profile.password.EditPasswordActivity
import hr.vellenex.profile.user.EditUserProfileActivity
import hr.vellenex.profile.user.EmailOtpActivity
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
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/**
 * Edit profile in a JVM of its own: once EditUserProfileActivity has loaded the user, the server calls of the
 * later tests in the same JVM fail (ProfileJobsTest's notification settings and profile tab), which is still to be
 * found; surefire runs each test class in its own JVM.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditProfileJobsTest {
    /**
     * Started before the Koin graph is built with it, and shut down after each test.
     */
    private val server = MockWebServer()
    /**
     * Keyed as "METHOD encodedPath", e.g. "GET /api/v0/users/me". The value is the body of a 200
     * answer. A test may add routes before the screen issues the matching call.
     */
    private val routes = mutableMapOf<String, String>()

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            // A method and path with no entry gets a 404.
            override fun dispatch(request: RecordedRequest): MockResponse =
                routes["${request.method} ${request.requestUrl!!.encodedPath}"]?.let { MockResponse().setBody(it) }
                    ?: MockResponse().setResponseCode(404)
        }
        // Started before startAppKoin receives the server.
        server.start()
        startAppKoin(server)
    }

    @After
    fun tearDown() {
        // Koin is stopped before the server shuts down, so the next test's setup can build a new
        // graph.
        stopKoin()
        server.shutdown()
    }

    /**
     * Polls for up to 30 s. Each round runs at most 500 pending main-looper tasks, one at a time,
     * and then sleeps 20 ms so server and background work can progress. On timeout it returns
     * without failing, and the caller's next assertion reports the problem.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        val looper = shadowOf(Looper.getMainLooper())
        while (!condition() && System.currentTimeMillis() < deadline) {
            // The cap keeps a round finite even when tasks keep posting new ones, so the condition
            // is checked again.
            repeat(500) { if (!looper.isIdle) looper.runOneTask() }
            Thread.sleep(20)
        }
    }

    /**
     * takeRequest removes each request from the server's queue, so every call returns only the
     * requests not yet taken. Callers therefore add each call's result to their own list.
     */
    private fun requests(): List<String> = buildList {
        while (true) {
            // Waits up to 200 ms for each further request and stops at the first timeout, so even
            // an empty queue costs 200 ms per call.
            val r = server.takeRequest(200, TimeUnit.MILLISECONDS) ?: break
            add("${r.method} ${r.requestUrl!!.encodedPath} ${r.body.readUtf8()}")
        }
    }

    /** A changed e-mail asks for the e-mail code on its own screen, then saves the profile with it (PATCH users/me). */
    @Test
    fun editProfileSavesAChangedEmailWithTheCodeFromTheEmailScreen() {
        val user = """{"user":{"id":1,"email":"ana@example.com","uuid":"u1","phone_number":null,"first_name":"Ana","last_name":"Horvat",""" +
            """"avatar_picture":null,"job_title":null,"nickname":null,"title":null,"birthday":null,"banking_account_uuid":null,""" +
            """"lunchr_card_available":false,"meal_voucher_info":null,"last_grouped_order_joined_at":null,"companies":[],"cgps":null}}"""
        routes["GET /api/v0/users/me"] = user
        // The save is answered with the same user carrying the new e-mail.
        routes["PATCH /api/v0/users/me"] = user.replace("ana@example.com", "ana.h@example.com")
        val controller = Robolectric.buildActivity(EditUserProfileActivity::class.java).setup()
        val activity = controller.get()
        // Koin's getViewModel on the activity returns the instance held by the activity's view
        // model store, the same one the screen observes.
        val viewModel = activity.getViewModel<EditUserProfileViewModel>()
        // Edits are applied only after the user is loaded, so they change the loaded profile.
        waitUntil { viewModel.state.value.profileUser is EditUserProfileViewModel.UserLoadState.Loaded }

        viewModel.updateField(EditUserProfileViewModel.ProfileFieldUpdate.EmailUpdate("ana.h@example.com"))
        viewModel.saveProfile() // what the screen's save button runs
        var otpScreen: Intent? = null
        // nextStartedActivity removes the intent it returns, so the first one found is kept and
        // later polls do not overwrite it with null.
        waitUntil { otpScreen = otpScreen ?: shadowOf(activity).nextStartedActivity; otpScreen != null }
        assertEquals(EmailOtpActivity::class.java.name, otpScreen!!.component!!.className)

        // Stands in for the e-mail code screen finishing with RESULT_OK and the code 4821 under
        // the extra key RESULT_DETAILS.
        shadowOf(activity).receiveResult(otpScreen, android.app.Activity.RESULT_OK, Intent().putExtra("RESULT_DETAILS", "4821"))
        val seen = mutableListOf<String>()
        waitUntil { seen += requests(); seen.any { it.startsWith("PATCH") } }
        // single fails if the PATCH is missing or was sent more than once.
        val patch = seen.single { it.startsWith("PATCH /api/v0/users/me") }
        assertTrue(patch, patch.contains("ana.h@example.com") && patch.contains("4821"))
    }

    /** An e-mail added to an account that has none goes through the password screen; once it succeeds, the e-mail code and the save follow. */
    @Test
    fun editProfileSavesAnAddedEmailOnceThePasswordStepSucceeds() {
        // The account has no e-mail, which sends this save through the password screen first.
        val user = """{"user":{"id":1,"email":null,"uuid":"u1","phone_number":null,"first_name":"Ana","last_name":"Horvat",""" +
            """"avatar_picture":null,"job_title":null,"nickname":null,"title":null,"birthday":null,"banking_account_uuid":null,""" +
            """"lunchr_card_available":false,"meal_voucher_info":null,"last_grouped_order_joined_at":null,"companies":[],"cgps":null}}"""
        routes["GET /api/v0/users/me"] = user
        routes["PATCH /api/v0/users/me"] = user.replace("\"email\":null", "\"email\":\"ana@example.com\"")
        // The password screen's send step needs this route to succeed.
        routes["POST /api/v0/password/recover"] = "{}"
        val activity = Robolectric.buildActivity(EditUserProfileActivity::class.java).setup().get()
        // Collects the Text semantics of a node and of all its descendants, depth first.
        fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }
        // Children are searched before the node itself, so the deepest node that accepts SetText
        // and whose subtree shows the label is returned.
        fun SemanticsNode.field(label: String): SemanticsNode? = children.firstNotNullOfOrNull { it.field(label) }
            ?: takeIf { config.getOrNull(SemanticsActions.SetText) != null && label in texts() }
        // The unmerged tree keeps each child's text on its own node, so a field's label text is
        // found under that field.
        fun emailField() = StartApp.composeRoot(activity.window.decorView)?.semanticsOwner?.unmergedRootSemanticsNode
            ?.field(activity.getString(ResourceIds.edit_profile_email))
        waitUntil { emailField() != null }
        // Invokes the field's SetText action directly, as typing would set its value.
        emailField()!!.config[SemanticsActions.SetText].action!!(AnnotatedString("ana@example.com"))
        // StartApp.click returns false until the save label is on screen, so waitUntil retries it.
        waitUntil { StartApp.click(activity, activity.getString(ResourceIds.edit_profile_save)) }

        var passwordScreen: Intent? = null
        waitUntil { passwordScreen = passwordScreen ?: shadowOf(activity).nextStartedActivity; passwordScreen != null }
        assertEquals(EditPasswordActivity::class.java.name, passwordScreen?.component?.className)
        // The password screen is built from the captured intent, so it receives whatever extras
        // the profile screen put in it.
        val password = Robolectric.buildActivity(EditPasswordActivity::class.java, passwordScreen).setup().get()
        waitUntil { StartApp.click(password, password.getString(StringResources.edit_password_send_button)) }
        waitUntil { password.getString(StringResources.edit_password_success) in StartApp.screenText(password) }
        password.onBackPressedDispatcher.onBackPressed() // closes the success message, and with it the screen
        waitUntil { password.isFinishing }
        // Relays the password screen's own result code to the profile screen, with an empty
        // intent.
        shadowOf(activity).receiveResult(passwordScreen, shadowOf(password).resultCode, Intent())

        var otpScreen: Intent? = null
        waitUntil { otpScreen = otpScreen ?: shadowOf(activity).nextStartedActivity; otpScreen != null }
        assertEquals(EmailOtpActivity::class.java.name, otpScreen?.component?.className)
        shadowOf(activity).receiveResult(otpScreen, android.app.Activity.RESULT_OK, Intent().putExtra("RESULT_DETAILS", "4821"))
        val seen = mutableListOf<String>()
        waitUntil { seen += requests(); seen.any { it.startsWith("PATCH") } }
        val patch = seen.single { it.startsWith("PATCH /api/v0/users/me") }
        // The PATCH must carry both the added e-mail and the code 4821.
        assertTrue(patch, patch.contains("ana@example.com") && patch.contains("4821"))
    }
}
