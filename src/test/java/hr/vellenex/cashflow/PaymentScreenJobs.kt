/*
 * Gives the payment screen tests a signed-in app to drive: each test gets a MockWebServer that
 * answers by method and path, and a Koin graph started against it whose CardActionController seals
 * every action. Before the test body runs, start also saves the signed-in user and refreshes the
 * configuration. The helpers build on one another: idle pumps the main looper until a condition
 * holds, semantics flattens every Compose semantics tree under a view, and tap, type and
 * tapDeleteOf act on nodes found through it. Every request the server receives lands in requests,
 * so sent and awaitSent can check which calls a screen made.
 */
package hr.vellenex.cashflow

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.DialogFragment
import hr.vellenex.feature.cardselection.databinding.BottomSheetFragmentCvvBinding
import app.result.Ok
import app.wallet3.ActivationState
import app.wallet3.CardActionController
import app.wallet3.ConfigurationRepository
import app.wallet3.ProgramService
import app.wallet3.TransactionSealing
import app.wallet3.UserSessionManager
import hr.vellenex.client.R
import hr.vellenex.client.StartApp
import hr.vellenex.client.configurationJson
import hr.vellenex.client.signedInUser
import hr.vellenex.client.startAppKoin
import hr.vellenex.core.remotemodels.cgps.Cgps
import hr.vellenex.feature.login.ConfirmIdentityActivity
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The payment screens (send money, pot contribution, the payment method sheet) as a user drives them: Ana,
 * signed in with the account acc-1, a currency wallet "Euro" of 30 EUR and three saved cards, Visa (cc-1), Master
 * (cc-2) and Amex (cc-3), on a MockWebServer; her device is SCA-enrolled (its soft-token seals each action with 123456). One class a
 * job: each test class runs in a JVM of its own.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
abstract class PaymentScreenJobs {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and its own
     * request list.
     */
    private val server = MockWebServer()
    /**
     * A thread-safe list, because the dispatcher appends from the server's threads while the test
     * thread reads it.
     */
    protected val requests = CopyOnWriteArrayList<RecordedRequest>()
    protected lateinit var koin: Koin
    /** Whether Ana has accepted the social terms (send and ask money ask for them first). */
    protected open val socialTermsAccepted = true

    /**
     * start must finish before any helper is used; it leaves koin set, the user saved and the
     * programs loaded.
     */
    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Recorded before matching, so requests answered with 404 are kept too and show up
                // in awaitSent's failure message.
                requests += request
                // The key drops the /api/ prefix and the query string, so GET
                // /api/v0/wallets?page=2 becomes "GET v0/wallets"; any unmatched key falls through
                // to 404.
                return when ("${request.method} ${request.requestUrl!!.encodedPath.substringAfter("/api/")}") {
                    "GET v0/configuration" -> ok("""{"configuration":${configurationJson()}}""")
                    "GET v0/wallets" -> ok("""{"wallets":[{"id":"c1","label":"Euro","type":"CURRENCY","is_activated":true,""" +
                        """"balance":{"value":30,"currency":$EUR},"authorizable_balance":{"value":30,"currency":$EUR}}]}""")
                    "GET v0/accounts/acc-1/credit_cards" -> ok("""{"credit_cards":[${card("cc-1", "Visa")},${card("cc-2", "Master")},${card("cc-3", "Amex")}]}""")
                    "GET v0/accounts/acc-1/beneficiaries" -> ok("""{"beneficiaries":[]}""")
                    // Her meal card: the personal cards screen lists her saved cards beside it.
                    "GET v0/accounts/acc-1/lunchr_cards" -> ok("""{"lunchr_cards":[{"id":1,"uuid":"card-1","card_name":"Ana","masked_pan":"5412751234561234",""" +
                        """"card_type":"MAIN","activated_at":"2024-01-01T10:00:00Z","scheme":"MASTERCARD","vendor":"TREEZOR","expiration_date":"2030-01-31T00:00:00Z"}]}""")
                    "POST v0/accounts/acc-1/credit_cards" -> ok("""{"credit_card":${card("cc-4", "Mine")}}""")
                    "DELETE v0/accounts/acc-1/credit_cards/cc-2" -> ok("""{"credit_card":${card("cc-2", "Master")}}""")
                    "GET v0/users/u-1/company_program_memberships" -> ok("""{"company_program_memberships":[{"program":{"name":"Team",""" +
                        """"kind":"gift"},"feature_set":{"directory_enabled":true},"company_program_id":"p1","role":"USER","company":{"uuid":"c1","name":"Co"}}]}""")
                    "POST v0/users/cgps_acceptances" -> ok("{}")
                    "GET v0/mates/mate-1" -> ok("""{"mate":{"id":"mate-1","first_name":"Bo","last_name":"Ek"}}""")
                    "POST v1/transfers" -> ok("""{"transfer":{"beneficiary_id":"mate-1","wallet_id":"c1","amount":{"value":12.5,"currency":$EUR},"status":"VALIDATED"}}""")
                    "POST v1/cashins" -> ok("""{"cashin":{"id":"ci-1","amount":{"value":12.5,"currency":$EUR},"status":"VALIDATED"}}""")
                    "POST v1/withdrawals" -> ok("""{"withdrawal":{"id":"wd-1","pot_id":"pot-1","amount":{"value":12.5,"currency":$EUR},"status":"VALIDATED"}}""")
                    "POST v1/contributions" -> ok("""{"contribution":{"id":"co-1","pot_id":"pot-1","amount":{"value":12.5,"currency":$EUR},"status":"VALIDATED"}}""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        // Keeps the returned Koin so subclasses and later steps resolve the same instances the
        // screens use.
        koin = startAppKoin(server, module {
            single<CardActionController> {
                // handleAction always succeeds with the code 123456 and getState reports
                // ACTIVATED; every other method returns null.
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CardActionController::class.java)) { _, method, _ ->
                    when (method.name) {
                        "handleAction" -> Ok(TransactionSealing("123456", "payment"))
                        "getState" -> MutableStateFlow(ActivationState.ACTIVATED)
                        else -> null
                    }
                } as CardActionController
            }
        })
        // Blocks so the user and the configuration are in place before any screen starts.
        runBlocking {
            // The subclass's socialTermsAccepted goes in as Cgps's fourth argument, so a subclass
            // can override that one property to start with the terms unaccepted.
            koin.get<UserSessionManager>().saveUser(signedInUser.copy(accountUUID = "acc-1",
                cgps = Cgps(true, null, null, socialTermsAccepted, null, null, null)))
            koin.get<ConfigurationRepository>().refreshConfiguration()
        }
        // start returns once observePrograms holds a non-empty list, or after idle's 20 s limit.
        idle { !koin.get<ProgramService>().observePrograms().value.isNullOrEmpty() }
    }

    @After
    fun stop() {
        // The Koin context is global, so it is stopped here; the next test then starts its own.
        stopKoin()
        server.shutdown()
    }

    private fun ok(body: String) = MockResponse().setBody(body)

    /**
     * Cards differ only in uuid and name; both go into the JSON unescaped, so neither may contain
     * a quote.
     */
    private fun card(id: String, name: String) =
        """{"uuid":"$id","name":"$name","account_uuid":"acc-1","masked_pan":"4970 10XX XXXX 0042","expiry_month":"12","expiry_year":"2099","update_cvv":true}"""

    /** Runs the main looper's tasks (an endless animation never lets it idle) until [done], for up to 20 s. */
    protected fun idle(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        // The limit is wall-clock time, not the shadowed clock, so advancing ShadowSystemClock
        // does not shorten it.
        val deadline = System.currentTimeMillis() + 20_000
        // If the limit passes, idle returns without failing; callers such as tap and awaitSent
        // make their own assertion afterwards.
        while (!done() && System.currentTimeMillis() < deadline) {
            // Up to 50 queued tasks per round, stepping one at a time, since idling the whole
            // looper would not end while an animation keeps posting frames.
            repeat(50) { if (!looper.isIdle) looper.runOneTask() }
            // The pause lets the server's threads deliver responses between rounds.
            Thread.sleep(10)
        }
    }

    /**
     * Lays the view out first, so the text checked is the text of the latest composition.
     */
    protected fun shows(root: View, text: String) = StartApp.layOut(root).let { StartApp.screenText(root).contains(text) }

    /**
     * Each node's text parts are joined with ", " and nodes without text are dropped.
     */
    private fun StartApp.Companion.screenText(root: View): List<String> =
        semantics(root).mapNotNull { node -> node.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } }

    /**
     * Unmerged trees are used, so a button's label is a child node of its own; hence the recursive
     * shows checks below.
     */
    protected fun semantics(root: View): List<SemanticsNode> {
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        // A Compose host contributes its root node; any other ViewGroup is searched child by
        // child, and any other view gives nothing.
        fun View.roots(): List<SemanticsNode> = (this as? androidx.compose.ui.platform.ViewRootForTest)
            ?.let { listOf(it.semanticsOwner.unmergedRootSemanticsNode) }
            ?: (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).roots() } }.orEmpty()
        // Nodes come parent first, then each child's subtree in order.
        return root.roots().flatMap { it.all() }
    }

    /** Taps what shows [text] under [root]. */
    protected fun tap(root: View, text: String) {
        var tapped = false
        // The click is retried on each round until the text is found, since it may not be composed
        // yet.
        idle { StartApp.layOut(root); tapped = StartApp.click(root, text); tapped }
        // On failure the message lists all text on screen.
        assertTrue("$text on ${StartApp.screenText(root)}", tapped)
    }

    /** Taps the delete (trash) action of the row that shows [text]: the clickable inside the clickable row. */
    protected fun tapDeleteOf(root: View, text: String) {
        // A node matches if it or any descendant shows exactly the text.
        fun SemanticsNode.shows(): Boolean = config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || children.any { it.shows() }
        fun SemanticsNode.clickables(): List<SemanticsNode> =
            children.flatMap { child -> listOfNotNull(child.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null }) + child.clickables() }
        // Waits until some clickable node with the text exists.
        idle { StartApp.layOut(root); semantics(root).any { it.config.getOrNull(SemanticsActions.OnClick) != null && it.shows() } }
        // As a parent precedes its children, the first match is the outer row, not a clickable
        // nested in it.
        val row = semantics(root).first { it.config.getOrNull(SemanticsActions.OnClick) != null && it.shows() }
        // single fails unless the row holds exactly one clickable below it, the delete action.
        row.clickables().single().config[SemanticsActions.OnClick].action!!()
    }

    /** Types [text] into the [index]th text field of the screen. */
    protected fun type(activity: Activity, index: Int, text: String) {
        val root = activity.window.decorView
        fun fields() = semantics(root).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        // index is zero-based: typing into index 2 waits for at least three fields.
        idle { StartApp.layOut(root); fields().size > index }
        fields()[index].config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        // Waits until the typed text appears somewhere on screen, showing the field took the
        // value.
        idle { StartApp.layOut(root); StartApp.screenText(root).any { text in it } }
    }

    /** The window of the sheet or dialog that [activity] shows under [tag]. */
    protected fun sheet(activity: AppCompatActivity, tag: String): View {
        // Waits until the fragment found under the tag has a showing dialog.
        idle { (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dialog?.isShowing == true }
        // The cast throws if the fragment under this tag is gone or not a DialogFragment.
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView
    }

    /** Types [cvv] in the CVV sheet and sends it. */
    protected fun enterCvv(activity: AppCompatActivity, cvv: String) {
        sheet(activity, "CVV")
        // Binds the sheet's existing view to reach its input and submit button directly.
        val binding = BottomSheetFragmentCvvBinding.bind(activity.supportFragmentManager.findFragmentByTag("CVV")!!.requireView())
        binding.cvvInput.setText(cvv)
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1)) // debounced clicks count after 600 ms
        binding.submitButton.onClick() // what its Compose button runs on a tap
    }

    /** The next screen that [activity] starts. */
    protected fun next(activity: Activity): Intent {
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so successive calls give successive
        // screens.
        idle { started = shadowOf(activity).nextStartedActivity; started != null }
        return started!!
    }

    /** The identity check (PIN or biometrics) that the payment asks for, confirmed by Ana. */
    protected fun confirmIdentity(activity: Activity) {
        val check = next(activity)
        assertEquals(ConfirmIdentityActivity::class.java.name, check.component?.className)
        // The result goes back to the screen as if Ana confirmed, with an empty Intent as data.
        shadowOf(activity).receiveResult(check, Activity.RESULT_OK, Intent())
    }

    /**
     * Compares the full path with /api and any query, so paths here, like DELETE_MASTER, start
     * with /api/; the first match wins.
     */
    protected fun sent(method: String, path: String): RecordedRequest? = requests.firstOrNull { it.method == method && it.path == path }

    protected fun awaitSent(method: String, path: String): RecordedRequest {
        idle { sent(method, path) != null }
        // The failure lists every recorded request as method and path.
        return sent(method, path) ?: throw AssertionError("no $method $path in ${requests.map { "${it.method} ${it.path}" }}")
    }

    /**
     * Files go under target/, relative to the working directory.
     */
    protected fun screenshot(activity: Activity, name: String) = StartApp.screenshot(activity, File("target/$name.png"))

    /** A picture of [view] (a dialog's window, say). */
    protected fun screenshot(view: View, name: String) {
        // The view must already be measured and laid out: a width or height of zero makes
        // createBitmap throw.
        val bitmap = android.graphics.Bitmap.createBitmap(view.width, view.height, android.graphics.Bitmap.Config.ARGB_8888)
        view.draw(android.graphics.Canvas(bitmap))
        // PNG is lossless, so the quality argument has no effect.
        File("target/$name.png").outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Opens the payment method sheet from the [selected] method, taps Master's delete: the delete modal asks, its Delete sends it. */
    protected fun deleteMasterThroughTheModal(activity: AppCompatActivity, selected: String) {
        val screen = activity.window.decorView
        idle { shows(screen, selected) }
        tap(screen, selected)
        // The payment method sheet is the dialog fragment tagged SELECT_CARD.
        tapDeleteOf(sheet(activity, "SELECT_CARD"), "Master")
        val delete = activity.getString(R.string.delete_credit_card_modal_delete_default)
        idle { shows(screen, delete) }
        screenshot(activity, activity.javaClass.simpleName + "-delete-modal")
        // Nothing may be deleted before the modal's own Delete is tapped.
        assertNull(sent("DELETE", DELETE_MASTER))
        tap(screen, delete)
        awaitSent("DELETE", DELETE_MASTER)
        // The modal must close once the deletion has been sent.
        idle { !shows(screen, delete) }
    }

    protected companion object {
        /**
         * Spliced into every amount in the server's responses.
         */
        const val EUR = """{"iso_3":"EUR","symbol":"€","title":"Euro"}"""
        const val DELETE_AMEX = "/api/v0/accounts/acc-1/credit_cards/cc-3"
        /**
         * Only this delete has a route in the dispatcher; any other delete, such as DELETE_AMEX,
         * is recorded and answered with 404.
         */
        const val DELETE_MASTER = "/api/v0/accounts/acc-1/credit_cards/cc-2"
    }
}
