/*
 * Checks two home-shell behaviours against a MockWebServer started with the test instance: which
 * quick actions come out of the user's program memberships and the configuration's feature flags,
 * and how the home onboarding screen opens and closes. The quick-action test signs in a user,
 * waits for the program repository to load their memberships and refreshes the configuration, in
 * that order, before reading the list. The onboarding test reaches its close button through click,
 * which walks every Compose semantics tree under the window. configuration builds the
 * configuration JSON with every listed flag and URL present.
 */
package quickactions2

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.resources2.StringResources.ResourceIds
import hr.vellenex.client.StartApp
import hr.vellenex.client.startAppKoin
import hr.vellenex.main.activities.main.HomeOnBoardingActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import app.result.Ok
import app.wallet3.ConfigurationRepository
import app.wallet3.ProgramService
import app.wallet3.UserSessionManager
import hr.vellenex.core.remotemodels.User
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.RecordedRequest
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Home shell jobs through the app's Koin modules, the server being a MockWebServer on this machine. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeShellJobsTest {

    /**
     * Started as soon as the instance is built, so each test's server is running before Koin is
     * given it.
     */
    private val server = MockWebServer().apply { start() }

    @After
    fun stop() {
        // Koin stops before the server shuts down; each test starts Koin itself.
        stopKoin()
        server.shutdown()
    }

    /** The quick actions are those that a program of the user and the configuration's kill switches both allow. */
    @Test
    fun quickActionsFollowTheProgramsAndTheKillSwitches() = runBlocking {
        // The program enables praise, pots and activity; it does not mention reimbursement.
        val program = """{"praise_enabled":true,"pots_enabled":true,"activity_enabled":true}"""
        val memberships = """{"company_program_memberships":[{"program":{"name":"Social","kind":"gift"},""" +
            """"feature_set":$program,"company_program_id":"p1","role":"USER","company":{"uuid":"c1","name":"Co"}}]}"""
        // Matches on the end of the path, which also holds any query string; anything else gets a
        // 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when {
                request.path!!.endsWith("/v0/configuration") ->
                    MockResponse().setBody(configuration(killSwitchesOn = setOf("praise", "pot", "reimbursement")))
                request.path!!.endsWith("/v0/users/u1/company_program_memberships") -> MockResponse().setBody(memberships)
                else -> MockResponse().setResponseCode(404)
            }
        }
        // This test needs the returned context, so it keeps it.
        val koin = startAppKoin(server)

        // The signed-in user: the program repository (ProgramRepositoryImpl) loads their memberships.
        koin.get<UserSessionManager>().saveUser(User(id = 1, uuid = "u1", phoneNumber = null, firstName = null,
            lastName = null, avatarPicture = null, jobTitle = null, nickname = null, title = null, birthday = null,
            lunchrCardAvailable = false, mealVoucher = null, companies = null, cgps = null))
        // Waits up to 10 seconds for a non-null, non-empty list of programs; withTimeout throws
        // when none arrives in time.
        withTimeout(10_000) { koin.get<ProgramService>().observePrograms().first { !it.isNullOrEmpty() } }
        // The configuration must be loaded before the list is read, and the refresh must return
        // Ok.
        assertTrue(koin.get<ConfigurationRepository>().refreshConfiguration() is Ok)
        // Send and ask money need reimbursement in a program; a gathering needs the kill switch too.
        assertEquals(listOf(QuickAction.PRAISE, QuickAction.POT), koin.get<QuickActionList>().actions)
    }

    /** The home onboarding tour opens on its first step, and its close button ends it. */
    @Test
    fun homeOnboardingShowsItsFirstStepAndClosesOnItsCloseButton() {
        // Koin is started before the activity is built, since setup needs the graph.
        startAppKoin(server)
        // setup creates, starts and resumes the activity.
        val activity = Robolectric.buildActivity(HomeOnBoardingActivity::class.java).setup().get()
        // Advances the main looper's clock by 300 ms, so pending work and the first frame run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(activity.getString(ResourceIds.onboardingHomeStep1Title) in StartApp.screenText(activity))
        // The close icon is the one clickable element without a text.
        click(activity, null)
        // The close action finishes the activity.
        assertTrue(activity.isFinishing)
    }

    /** Clicks the Compose element whose text (or a child's text) is [label], or the one without a text for null. */
    private fun click(activity: Activity, label: String?) {
        // Every semantics node under the window, listed parent before child.
        val nodes = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) { nodes += node; node.children.forEach(::walk) }
        // Descends through views and adds each Compose root's whole tree.
        fun walk(view: View) {
            if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        // Starts from the decor view, so every Compose root in the window is searched.
        walk(activity.window.decorView)
        // A node's texts include its descendants' texts, so a button counts as carrying its
        // label's text.
        fun SemanticsNode.texts(): List<String> =
            config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }
        // last picks the latest node in the walk that matches, which is the innermost one. It
        // throws when none matches, and the !! fails when the click action is null.
        nodes.last { it.config.getOrNull(SemanticsActions.OnClick) != null && if (label == null) it.texts().isEmpty() else label in it.texts() }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Each listed feature is set to true when it is in killSwitchesOn and to false otherwise;
     * every URL key gets a web.example address built from its own name.
     */
    private fun configuration(killSwitchesOn: Set<String>): String {
        // The call above puts praise, pot and reimbursement to true and every other flag to false.
        val switches = listOf(
            "praise", "pot", "reimbursement", "notification", "messaging", "pulse", "directory", "job_title", "teams",
            "orgchart", "pro_events", "birthday_events", "activity", "new_card_ordering_design", "activity_feed",
            "individual_social_report", "page",
        ).joinToString(",") { "\"$it\":${it in killSwitchesOn}" }
        // Each key's address ends in the key itself.
        val urls = listOf(
            "cgps", "cgps_wallet", "cgps_gift", "cgps_meal_voucher", "cgps_social", "cgps_almetix_card", "website",
            "lunchrInstagram", "e_merchants", "faq_captcha", "faq_failed_payments", "faq_where_and_how_to_pay",
            "faq_meal_voucher_limit", "faq_linked_pay", "map_webapp", "gift_webapp", "wallet_gift_webapp", "travel_webapp",
            "page_webapp", "faq", "faq_gift_wallet", "new_request", "discover", "recover", "privacy", "cookies", "legal_notices",
        ).joinToString(",") { "\"$it\":\"https://web.example/$it\"" }
        // The wallets FAQ addresses sit in the same urls object, after the generated ones.
        val faq = """"wallets_faq":{"meal_voucher":"https://web.example/mv","mobility":"https://web.example/mo","gift":"https://web.example/gi"}"""
        // Google Pay is off, and the top-up limits are 10 and 100.
        return """{"configuration":{"urls":{$urls,$faq},"enabled_features":{$switches},"google_pay_enabled":false,""" +
            """"topup_amount_min":10,"topup_amount_limit":100}}"""
    }
}
