/*
 * Saves a nickname through EditUserProfileActivity against a MockWebServer whose routes are set
 * inside the test. The flow passes through ConfirmIdentityActivity, which is built from the
 * profile screen's intent and driven directly, and its result code is relayed back with
 * receiveResult. The test then drains the server's requests to check the nickname PATCH, and waits
 * for the success text on screen. The account e-mail is written to the preferences before the
 * profile screen is built.
 */
package hr.vellenex.profile

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.prefs.PreferenceKeys
import app.resources2.StringResources
import app.resources2.StringResources.ResourceIds
import hr.vellenex.client.StartApp
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import hr.vellenex.feature.login.ConfirmIdentityActivity
import hr.vellenex.profile.user.EditUserProfileActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** Edit profile for an edit that keeps the e-mail, in a class (a JVM) of its own as EditProfileJobsTest says. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditProfileNicknameJobTest {
    private val server = MockWebServer()

    /**
     * Stops Koin and then shuts down the server after the test.
     */
    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /** A nickname typed and saved on the screen is sent (PATCH users/me) once the password confirms the identity. */
    @Test
    fun editProfileSavesANicknameAfterTheIdentityCheck() {
        val user = """{"user":{"id":1,"email":"ana@example.com","uuid":"u1","phone_number":null,"first_name":"Ana","last_name":"Horvat",""" +
            """"avatar_picture":null,"job_title":null,"nickname":null,"title":null,"birthday":null,"banking_account_uuid":null,""" +
            """"lunchr_card_available":false,"meal_voucher_info":null,"last_grouped_order_joined_at":null,"companies":[],"cgps":null}}"""
        // Matches on "METHOD encodedPath". The verify call gets a 204 with no body, and any other
        // call gets a 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when ("${request.method} ${request.requestUrl!!.encodedPath}") {
                "GET /api/v0/users/me" -> MockResponse().setBody(user)
                "PATCH /api/v0/users/me" -> MockResponse().setBody(user.replace("\"nickname\":null", "\"nickname\":\"Ani\""))
                "POST /oauth/accounts/verify" -> MockResponse().setResponseCode(204)
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        // startAppKoin's result resolves PreferenceKeys, whose stored user e-mail is set before
        // the profile screen is created.
        startAppKoin(server).get<PreferenceKeys>().userEmail.value = "ana@example.com"
        val activity = Robolectric.buildActivity(EditUserProfileActivity::class.java).setup().get()
        fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }
        // Searches the children before the node itself, returning the deepest node that accepts
        // SetText and whose subtree text contains the label.
        fun SemanticsNode.field(label: String): SemanticsNode? = children.firstNotNullOfOrNull { it.field(label) }
            ?: takeIf { config.getOrNull(SemanticsActions.SetText) != null && label in texts() }
        fun nicknameField() = StartApp.composeRoot(activity.window.decorView)?.semanticsOwner?.unmergedRootSemanticsNode
            ?.field(activity.getString(ResourceIds.nickname))
        waitUntil { nicknameField() != null }
        // Invokes SetText directly with "Ani", which the PATCH below must carry.
        nicknameField()!!.config[SemanticsActions.SetText].action!!(AnnotatedString("Ani"))
        // StartApp.click returns false until the save label is shown, so waitUntil retries it.
        waitUntil { StartApp.click(activity, activity.getString(ResourceIds.edit_profile_save)) }

        var check: Intent? = null
        // nextStartedActivity removes the intent it returns, so the first one found is kept.
        waitUntil { check = check ?: shadowOf(activity).nextStartedActivity; check != null }
        assertEquals(ConfirmIdentityActivity::class.java.name, check?.component?.className)
        val confirm = Robolectric.buildActivity(ConfirmIdentityActivity::class.java, check).setup().get()
        // The password is typed into the binding's emailInput field.
        confirm.binding.emailInput.setText("s3cret!")
        confirm.binding.okButton.onClick() // what its Compose button runs on a tap
        waitUntil { confirm.isFinishing }
        // The confirmation screen's own result code is passed back, so the save continues only on
        // the outcome that screen set.
        shadowOf(activity).receiveResult(check, shadowOf(confirm).resultCode, Intent())
        val seen = mutableListOf<String>()
        // generateSequence stops at the first takeRequest that times out after 100 ms, so each
        // poll drains what has arrived. RecordedRequest.path includes any query string.
        waitUntil { generateSequence { server.takeRequest(100, TimeUnit.MILLISECONDS) }.forEach { seen += "${it.method} ${it.path} ${it.body.readUtf8()}" }
            seen.any { it.startsWith("PATCH") } }
        // single fails unless exactly one PATCH to users/me was sent.
        val patch = seen.single { it.startsWith("PATCH /api/v0/users/me") }
        assertTrue(patch, patch.contains("\"nickname\":\"Ani\""))
        // The success text is resolved from resources, so the check does not depend on its
        // wording.
        val saved = activity.getString(StringResources.profileUpdateSuccess)
        waitUntil { saved in StartApp.screenText(activity) }
        assertTrue(StartApp.screenText(activity).toString(), saved in StartApp.screenText(activity))
    }
}
