package hr.vellenex.wallet.multi

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.test.platform.app.InstrumentationRegistry
import com.almetix.designsystem.interop.DSButtonView
import hr.vellenex.cashflow.payment.DeclinePaymentDialog
import hr.vellenex.cashflow.payment.ReimbursementAmountActivity
import hr.vellenex.client.R
import hr.vellenex.client.StartApp
import hr.vellenex.client.StartJobsApplication
import hr.vellenex.client.openHome
import hr.vellenex.client.startAnswer
import hr.vellenex.client.waitUntil
import hr.vellenex.help.HelpActivity
import hr.vellenex.wallet.main.SingleWalletActivity
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/** A request to the app's API as [serveWallets] records it: "METHOD path". */
internal val RecordedRequest.call get() = method + " " + requestUrl!!.encodedPath.substringAfter("/api/")

/**
 * The app as it starts with a stored session (StartJobsApplication), its server serving `wallets_enabled` and
 * `currency_wallet_visible` and Ana's wallets: a meal voucher, a currency wallet and a mobility one to activate, an
 * activated mobility and a subvention wallet; [answer] answers first where it gives an answer. Records each call
 * ("METHOD path") in [requests].
 */
internal fun serveWallets(requests: MutableList<String>, answer: (RecordedRequest) -> MockResponse? = { null }) {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app.packageManager).setInstallSourceInfo(app.packageName, null, null)
    val euro = """{"iso_3":"EUR","symbol":"€","title":"Euro"}"""
    fun wallet(id: String, label: String, type: String, activated: Boolean, cents: Int) =
        """{"id":"$id","label":"$label","type":"$type","is_activated":$activated,"balance":{"value":$cents,"currency":$euro}}"""
    StartJobsApplication.server.dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest): MockResponse {
            val call = request.call
            requests += call
            return startAnswer(request, walletsEnabled = true, currencyWalletVisible = true) ?: answer(request) ?: when (call) {
                "GET v0/wallets" -> MockResponse().setBody("""{"wallets":[${wallet("l1", "Lunch", "MEAL_VOUCHER", true, 1500)},
                    ${wallet("c1", "Euro", "CURRENCY", false, 0)}, ${wallet("m1", "Bus", "MOBILITY", true, 2000)},
                    ${wallet("m2", "Bike", "MOBILITY", false, 0)}, ${wallet("s1", "Sport", "SUBVENTION", true, 4000)}]}""")
                "POST v0/wallets/c1/activate" -> MockResponse().setBody("""{"id":"c1","label":"Euro","type":"CURRENCY","is_activated":true}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
    }
}

/** The screens that the test opened: the home, then each one that [nextScreen] opened. */
private val opened = mutableListOf<Activity>()

/**
 * Closes the screens that the test opened and runs out their frames: Compose's main dispatcher outlives the test, and
 * a frame that it still waits for when the looper is reset would keep the next test's screens from drawing.
 */
internal fun closeScreens() {
    opened.asReversed().forEach { InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(it) }
    opened.clear()
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
    ShadowChoreographer.setPaused(false)
}

/** The home, on its wallet tab once the wallets are drawn; the texts shown from the first wallet's label on. */
internal fun walletTab(): Pair<Activity, () -> List<String>> {
    val home = openHome().also { opened += it }
    fun shown(): List<String> {
        StartApp.layOut(home.window.decorView)
        return StartApp.screenText(home).dropWhile { it != "Euro" }
    }
    waitUntil { "Lunch" in shown() }
    // The home opened the app's own onboarding meanwhile: it is not the screen under test.
    while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
    return home to ::shown
}

/** The screen that the app starts next, opened. */
internal fun nextScreen(): Activity {
    var next: Intent? = null
    waitUntil { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
    return StartApp.follow(next!!).also { opened += it }
}

/**
 * The home's wallet tab: the served wallets are listed, with their balances where activated;
 * a tap opens one; a payment request's buttons and an operation's call-to-action reach their request or screen; an
 * archived wallet leaves the tab.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartJobsApplication::class)
class WalletListJobTest {

    @After
    fun stop() {
        closeScreens()
        stopKoin()
    }

    /**
     * Every served wallet in type order, the currency one too; an activated one shows its balance, one to activate its
     * Activate. A tap on an activated wallet opens that wallet's screen. Scrolled to its end, the tab's last row ends above the bar.
     */
    @Test
    fun theWalletTabListsTheServedWalletsAndATapOpensOne() {
        serveWallets(mutableListOf())
        val (home, shown) = walletTab()
        StartApp.screenshot(home, File("target/wallet-tab.png"))
        assertEquals(listOf("Euro", "Activate", "Sport", "€4,000.00", "Bus", "€2,000.00", "Bike", "Activate", "Lunch", "€1,500.00"),
            shown().take(10))

        waitUntil { StartApp.click(home, "Bus") }
        val opened = nextScreen()
        assertEquals(SingleWalletActivity::class.java, opened.javaClass)
        StartApp.screenshot(opened, File("target/single-wallet.png"))
        assertEquals("Bus", StartApp.screenText(opened).first())

        // Scrolled to its end, the list's last row ends above the bottom bar.
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        val list = StartApp.composeRoot(home.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode.all().first { SemanticsActions.ScrollBy in it.config }
        val range = list.config[SemanticsProperties.VerticalScrollAxisRange]
        list.config[SemanticsActions.ScrollBy].action!!(0f, 100_000f)
        val lastRow = { list.all().filter { SemanticsProperties.Text in it.config }.maxOf { it.boundsInWindow.bottom } }
        val barTop = IntArray(2).also { home.requireViewById<View>(R.id.bottomNavigation).getLocationInWindow(it) }[1]
        waitUntil(home.window.decorView) { range.value() == range.maxValue() }
        StartApp.screenshot(home, File("target/wallet-tab-end.png"))
        assertTrue("${lastRow()} under $barTop", lastRow() <= barTop)
    }

    /**
     * Ana's own request (to Marko) and Iva's request to her: Payment request reminds Marko, Cancel cancels it; Cancel
     * request declines Iva's with the typed reason, Request opens its amount.
     */
    @Test
    @Config(qualifiers = "h1200dp") // a screen that draws the list down to its requests and operations
    fun aPaymentRequestsButtonsAnswerItOnTheServer() {
        val requests = CopyOnWriteArrayList<String>()
        val declined = CopyOnWriteArrayList<String>()
        fun request(id: String, initiator: String, debitor: String, creditor: String) = """{"id":"$id","payment_request_id":"p$id",
            "waiting_reason":"USER_MUST_ACCEPT","declined_reason":null,"status":"PENDING","initiator":$initiator,"debitor":$debitor,
            "creditor":$creditor,"amount":{"value":1250,"currency":{"iso_3":"EUR","symbol":"€","title":"Euro"}},"message":"Lunch",
            "expire_on":null,"forward_url_3ds":null,"created_at":"2026-12-15T10:00:00Z"}"""
        val (ana, marko, iva) = listOf("u1" to "Ana", "u2" to "Marko", "u3" to "Iva").map { (id, name) -> """{"id":"$id","name":"$name"}""" }
        serveWallets(requests) {
            when (it.call) {
                "GET v0/operation_requests" -> MockResponse().setBody("""{"items_count":2,"items":[${request("r1", ana, marko, ana)},
                    ${request("r2", iva, ana, iva)}]}""")
                "POST v0/payment_requests/pr2/decline" -> { declined += it.body.readUtf8(); MockResponse().setBody("{}") }
                "POST v0/payment_requests/pr1/notify", "PATCH v0/payment_requests/pr1/cancel" -> MockResponse().setBody("{}")
                else -> null
            }
        }
        val (home, _) = walletTab()
        waitUntil(home.window.decorView) { "Cancel request" in StartApp.screenText(home) }
        StartApp.screenshot(home, File("target/wallet-tab-requests.png"))

        assertTrue(StartApp.click(home, "Payment request"))
        waitUntil { "POST v0/payment_requests/pr1/notify" in requests }
        assertTrue(StartApp.click(home, "Cancel"))
        waitUntil { "PATCH v0/payment_requests/pr1/cancel" in requests }
        assertTrue(requests.toString(), requests.containsAll(listOf("POST v0/payment_requests/pr1/notify", "PATCH v0/payment_requests/pr1/cancel")))

        assertTrue(StartApp.click(home, "Cancel request"))
        var sheet: DeclinePaymentDialog? = null
        waitUntil { sheet = (home as FragmentActivity).supportFragmentManager.find("DECLINE_PAYMENT") as? DeclinePaymentDialog; sheet?.view != null }
        sheet!!.requireView().requireViewById<TextView>(R.id.reason_input).text = "Not mine"
        sheet!!.requireView().requireViewById<DSButtonView>(R.id.submit_button).onClick()
        waitUntil { declined.isNotEmpty() }
        assertTrue(declined.toString(), declined.single().contains("\"declined_reason\":\"Not mine\""))

        assertTrue(StartApp.click(home, "Request"))
        val amount = nextScreen()
        assertEquals(ReimbursementAmountActivity::class.java, amount.javaClass)
    }

    /** A refused payment's "Get help" opens the help centre (its deep link, through the home's navigation). */
    @Test
    @Config(qualifiers = "h1200dp") // a screen that draws the list down to its requests and operations
    fun anOperationsCallToActionOpensItsScreen() {
        val euro = """{"iso_3":"EUR","symbol":"€","title":"Euro"}"""
        val operation = """{"id":"op1","type":"Operations::Merchant","display_type":"Card payment","name":"Bakery","message":null,
            "debitor":null,"creditor":null,"initiator":null,"amount":{"value":-1250,"currency":$euro},"date":"2026-12-15T10:00:00Z",
            "small_icon":null,"large_icon":null,"requests_in_progress":[],"available_support_tickets_requests":{},
            "transactions":[{"type":"ORIGIN","status":"DECLINED","amount":{"value":-1250,"currency":$euro},"wallet":null,
            "date":"2026-12-15T10:00:00Z"}],
            "tag":{"short":"Refused","long":"Refused payment","cta":[{"label":"Get help","redirection_deeplink":"vellenex://support",
            "redirection_url":"https://example.com/help"}]}}"""
        val requests = CopyOnWriteArrayList<String>()
        serveWallets(requests) {
            if (it.call == "GET v3/user/operations") MockResponse().setBody("""{"items_count":1,"items":[$operation]}""") else null
        }
        val (home, _) = walletTab()
        waitUntil(home.window.decorView) { "Get help" in StartApp.screenText(home) }
        StartApp.screenshot(home, File("target/wallet-tab-operation.png"))

        assertTrue("${StartApp.screenText(home)} $requests", StartApp.click(home, "Get help"))
        assertEquals(HelpActivity::class.java, nextScreen().javaClass)
    }

    /** The archived wallet is not listed; the empty one's Archive, confirmed, archives it and it leaves the tab. */
    @Test
    fun anArchivedWalletLeavesTheWalletTab() {
        val euro = """{"iso_3":"EUR","symbol":"€","title":"Euro"}"""
        fun wallet(id: String, label: String, type: String, cents: Int, archived: String = "null") =
            """{"id":"$id","label":"$label","type":"$type","is_activated":true,"archived_at":$archived,"balance":{"value":$cents,"currency":$euro}}"""
        val requests = CopyOnWriteArrayList<String>()
        serveWallets(requests) {
            when (it.call) {
                "GET v0/wallets" -> MockResponse().setBody("""{"wallets":[${wallet("c1", "Euro", "CURRENCY", 0)},
                    ${wallet("s1", "Gym", "SUBVENTION", 0)}, ${wallet("s2", "Old", "SUBVENTION", 0, "\"2026-01-01T00:00:00Z\"")},
                    ${wallet("l1", "Lunch", "MEAL_VOUCHER", 1500)}]}""")
                "PUT v0/wallets/s1/archive" -> MockResponse().setBody("""{"id":"s1","archived_at":"2026-12-15T10:00:00Z"}""")
                else -> null
            }
        }
        val (home, shown) = walletTab()
        val names = listOf("Euro", "Gym", "Old", "Archive address", "Lunch")
        assertEquals(listOf("Euro", "Gym", "Archive address", "Lunch"), shown().filter { it in names })

        assertTrue(StartApp.click(home, "Archive address"))
        waitUntil { ShadowDialog.getLatestDialog()?.let { StartApp.click(it.window!!.decorView, "Archive modal confirm") } == true }
        waitUntil { "Gym" !in shown() }
        assertTrue(requests.toString(), "PUT v0/wallets/s1/archive" in requests)
        assertEquals(listOf("Euro", "Lunch"), shown().filter { it in names })
    }
}

/** The fragment under this manager, or under one of its fragments, that was shown with [tag]. */
private fun FragmentManager.find(tag: String): Fragment? =
    findFragmentByTag(tag) ?: fragments.firstNotNullOfOrNull { it.childFragmentManager.find(tag) }
