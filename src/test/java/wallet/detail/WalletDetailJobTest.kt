/*
 * Opens the wallet detail bottom sheet for wallet c1 in a bare host activity and checks its texts
 * and its copy button. The server answers GET users/me and GET wallets/c1, keyed by method and
 * path. The current user is fetched before the sheet opens. The extension helpers gather the
 * Compose roots under a view, the texts under a node, and the innermost clickable node carrying a
 * text.
 */
package wallet.detail

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.wallet3.UserSessionManager
import hr.vellenex.client.R
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import hr.vellenex.core.remotemodels.wallet.Wallet
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The currency wallet's detail sheet: its view model (the app's Koin, through ProviderRegistry) fetches the wallet
 * (GET v0/wallets/{id} on a MockWebServer) and the sheet shows the signed-in user as beneficiary with the wallet's IBAN
 * and BIC, which its copy button puts on the clipboard.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletDetailJobTest {
    /**
     * Not started at construction, so the dispatcher can be set before start.
     */
    private val server = MockWebServer()

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    /**
     * Returns only the Compose root nodes; views nested inside a Compose root are not searched.
     */
    private fun View.roots(): List<SemanticsNode> = (this as? ViewRootForTest)?.let { listOf(it.semanticsOwner.unmergedRootSemanticsNode) }
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).roots() } }.orEmpty()

    /**
     * A node's own texts followed by all its descendants' texts.
     */
    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

    /**
     * Children are searched first, so the innermost clickable node holding the text wins over its
     * ancestors.
     */
    private fun SemanticsNode.clickable(text: String): SemanticsNode? = children.firstNotNullOfOrNull { it.clickable(text) }
        ?: takeIf { config.getOrNull(SemanticsActions.OnClick) != null && text in texts() }

    @Test
    fun theSheetShowsTheWalletsBankDetailsFromTheServer() {
        // Responses are keyed by method and encoded path, so a query string does not change the
        // match.
        val answers = mapOf(
            "GET /api/v0/users/me" to """{"user":{"id":1,"email":"ana@example.com","uuid":"u1","phone_number":null,"first_name":"Ana",
                "last_name":"Horvat","avatar_picture":null,"job_title":null,"nickname":null,"title":null,"birthday":null,
                "banking_account_uuid":null,"lunchr_card_available":false,"meal_voucher_info":null,
                "last_grouped_order_joined_at":null,"companies":[],"cgps":null}}""",
            "GET /api/v0/wallets/c1" to """{"id":"c1","label":"Euro wallet","type":"CURRENCY","is_activated":true,
                "iban":"FR7630001007941234567890185","bic":"BDFEFRPP"}""",
        )
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                answers["${request.method} ${request.requestUrl!!.encodedPath}"]?.let { MockResponse().setBody(it) }
                    ?: MockResponse().setResponseCode(404)
        }
        // Started after the dispatcher is in place.
        server.start()
        val koin = startAppKoin(server)
        // Loads the user into the session before the sheet reads the beneficiary.
        runBlocking { koin.get<UserSessionManager>().fetchCurrentUser() }

        // A plain AppCompat host with the app theme, used only to show the sheet.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }
        // CURRENCY matches the type the server returns for c1.
        val sheet = WalletDetailBottomSheetFragment.newInstance(Wallet(id = "c1", label = "Euro wallet", typeField = "CURRENCY"))
        sheet.show(host.supportFragmentManager, "detail")
        // Reads the texts again on each call, so the wait sees updates.
        fun shown() = sheet.view?.roots().orEmpty().flatMap { it.texts() }
        // The BIC comes only from the wallet response, so its presence means the fetch has
        // finished.
        waitUntil { "BDFEFRPP" in shown() }
        assertTrue(shown().toString(), shown().containsAll(listOf("Euro wallet", "Ana Horvat", "FR7630001007941234567890185", "BDFEFRPP")))

        // firstNotNullOf throws when no clickable node carries the copy label.
        sheet.view!!.roots().firstNotNullOf { it.clickable("Wallet detail copy") }.config[SemanticsActions.OnClick].action!!.invoke()
        // Reads the first item of the primary clip that the copy action set.
        val clip = (host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
        assertTrue(clip, clip.contains("FR7630001007941234567890185") && clip.contains("BDFEFRPP"))
    }
}
