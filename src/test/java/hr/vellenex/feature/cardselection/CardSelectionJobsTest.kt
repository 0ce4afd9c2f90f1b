/*
 * Drives the personal card selection sheet inside a small host activity: it picks the one existing
 * card, then opens the add-card sheet, fills in and saves its form, and checks what reaches the
 * host's listener. Koin is started over a MockWebServer whose dispatcher answers only POSTs to a
 * path ending in /credit_cards, recording each body in posted, and gives 404 to every other
 * request. The host appends each listener callback to results in call order, so the asserts check
 * both the order and the count. The click helper looks for a text in the Compose semantics tree
 * under a view and reports false until that text is drawn, so waitUntil retries it.
 */
package hr.vellenex.feature.cardselection

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.cardform.AddCreditCardFragment
import app.resources2.StringResources
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.feature.cardselection.databinding.CreditcardselectionFragmentAddDialogBinding
import java.io.File
import java.time.Duration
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The personal card selection sheet and its add-card sheet, on the modules that ProviderRegistry registers
 * (cardselection.di.appModule for their view models), with the BANKING server on MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardSelectionJobsTest {

    /** A screen that opens the sheet and takes its results, as the transaction screen does. */
    class Host : AppCompatActivity(), SelectPaymentMethodBottomSheetFragment.CardSelectedListener {
        /**
         * Holds callbacks in arrival order. Card callbacks are stored as tagged pairs such as
         * ("selected", card), so a test can tell selection, removal and addition apart; wallets
         * and pots are stored bare.
         */
        val results = mutableListOf<Any>()
        override fun onWalletSelected(wallet: Wallet) { results += wallet }
        override fun onCreditCardSelected(creditCard: CreditCard) { results += "selected" to creditCard }
        override fun onCreditCardRemoved(creditCard: CreditCard) { results += "removed" to creditCard }
        override fun onCreditCardAdded(creditCard: CreditCard) { results += "added" to creditCard }
        override fun onPotSelected(pot: Pot) { results += pot }
    }

    /**
     * Each test instance gets its own server. start() installs the dispatcher and starts the
     * server, stop() shuts it down.
     */
    private val server = MockWebServer()
    /**
     * Holds one UTF-8 body per POST to /credit_cards; the test expects exactly one entry after a
     * single save.
     */
    private val posted = mutableListOf<String>()
    /**
     * The only card given to the sheet. Its name "Visa" is the row text that is clicked, and the
     * first assert compares the card the host receives with this instance.
     */
    private val visa = CreditCard(name = "Visa", uuid = "cc-1", maskedPan = "497010XXXXXX7890", expiryMonth = "12", expiryYear = "2030")

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            // Only a POST whose path ends in /credit_cards gets a body. Every other method or
            // path, including a GET to the same path, falls to 404.
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.method == "POST" && request.path!!.endsWith("/credit_cards") -> {
                    posted += request.body.readUtf8()
                    // The reply names card cc-2, which the form never contains. The uuid asserted
                    // at the end therefore shows that the server's answer, not the typed form, is
                    // what reaches the host.
                    MockResponse().setBody("""{"credit_card":{"uuid":"cc-2","name":"Travel","masked_pan":"411111XXXXXX1111","expiry_month":"12","expiry_year":"2030"}}""")
                }
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        // startAppKoin is given the already started server, and stop() undoes both steps in
        // reverse order.
        startAppKoin(server)
    }

    @After
    fun stop() {
        // Koin's global context must be stopped after each test. Otherwise the next test's
        // startAppKoin would find one already running.
        stopKoin()
        server.shutdown()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun selectAndAddPersonalCard() {
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // show the sheet.
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // Only the second list has an entry, the visa card, and selectedId is null.
        val extra = SelectPaymentMethodBottomSheetFragment.Extra(emptyList(), listOf(visa), emptyList(), selectedId = null)
        SelectPaymentMethodBottomSheetFragment.newInstance(extra).show(host.supportFragmentManager, "select")
        // sheet(host) is null until the fragment is added, and its view is null until it is
        // created. click returns false until the row is drawn, so the whole chain is retried.
        waitUntil { sheet(host)?.view?.let { click(it, "Visa") } == true }

        // Choosing a card hands it to the screen.
        waitUntil { host.results.isNotEmpty() }
        // Exactly one result: the selected card, and no wallet, pot or other callback.
        assertEquals(listOf("selected" to visa), host.results)

        // "Add a new card" opens the add-card sheet; its saved card reaches the screen through the selection sheet.
        SelectPaymentMethodBottomSheetFragment.newInstance(extra).show(host.supportFragmentManager, "select")
        // The row text comes from resources, so the click follows the app's wording.
        val addCard = host.getString(StringResources.ResourceIds.addNewCard)
        waitUntil { sheet(host)?.view?.let { click(it, addCard) } == true }
        // Waits for the fragment's view, because bind(form.requireView()) below throws while the
        // view is null.
        waitUntil { host.supportFragmentManager.fragments.any { it is AddCreditCardFragment && it.view != null } }
        // single() fails unless exactly one AddCreditCardFragment is present.
        val form = host.supportFragmentManager.fragments.filterIsInstance<AddCreditCardFragment>().single()
        CreditcardselectionFragmentAddDialogBinding.bind(form.requireView()).apply {
            holderNameInput.setText("Ana Horvat")
            // The number is typed with spaces. The final assert expects the posted pan without
            // them, so they are stripped somewhere between the form and the request.
            cardNumberInput.setText("4111 1111 1111 1111")
            // The expiry field takes one typed character at a time and puts the slash in itself.
            "1230".forEach { expiryInput.append(it.toString()) }
            cvvInput.setText("123")
            postalCodeInput.setText("Travel")
            // The sheet lays its fields out one under another, the button below them, each of a finger's size.
            val sheetWindow = form.requireDialog().window!!.decorView
            // Waits for layout. Until then the window's size can be zero, and Bitmap.createBitmap
            // throws on a zero width or height; the position checks would also compare zeros.
            waitUntil(sheetWindow) { saveButton.height > 0 }
            // Draws the sheet's whole window into an ARGB_8888 bitmap saved as
            // target/add-card-sheet.png. Nothing is asserted on the image.
            val bitmap = Bitmap.createBitmap(sheetWindow.width, sheetWindow.height, Bitmap.Config.ARGB_8888)
            sheetWindow.draw(Canvas(bitmap))
            File("target/add-card-sheet.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // Checks each adjacent pair in this list order. Five views give four pairs: each upper
            // view must end at or above the top of the next, and each lower view must be at least
            // 40 px tall. The first view's height is never checked.
            listOf(cardNumberInput, holderNameInput, expiryInput, postalCodeInput, saveButton).zipWithNext { above, below ->
                assertTrue("${above.id} over ${below.id}", above.bottom <= below.top && below.height >= 40)
            }
            // The save button (drawn by Compose) takes clicks 600 ms apart from the clock's start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // Calls the button's onClick directly after the looper's clock has moved 1 s, past the
            // 600 ms gap.
            saveButton.onClick()
        }

        // The second result is the added card that the selection sheet forwards, stored as a Pair
        // whose second element is the CreditCard.
        waitUntil { host.results.size == 2 }
        assertEquals("cc-2", ((host.results[1] as Pair<*, *>).second as CreditCard).uuid)
        // The failure message is the posted body itself. It must carry the 16 digits unspaced as
        // pan and the typed cvv.
        assertTrue(posted.single(), posted.single().contains("\"pan\":\"4111111111111111\"") && posted.single().contains("\"cvv\":\"123\""))
    }

    /**
     * Takes the most recently added sheet, since the test shows one twice under the same tag; it
     * is null before any is added.
     */
    private fun sheet(host: Host) =
        host.supportFragmentManager.fragments.filterIsInstance<SelectPaymentMethodBottomSheetFragment>().lastOrNull()

    /** Clicks the row of the sheet's list that shows [text]; false while it is not drawn. */
    private fun click(view: View, text: String): Boolean {
        // True when this node or any descendant has a Text entry exactly equal to text.
        fun SemanticsNode.shows(): Boolean =
            config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true || children.any { it.shows() }
        // Searches children before the node itself, so the deepest clickable node that shows the
        // text wins. A clickable row inside a clickable list is returned rather than the list.
        fun SemanticsNode.find(): SemanticsNode? =
            children.firstNotNullOfOrNull { it.find() } ?: takeIf { config.getOrNull(SemanticsActions.OnClick) != null && shows() }
        // Walks the view tree depth-first and returns the first view that implements
        // ViewRootForTest, which gives access to the Compose semantics.
        fun View.root(): ViewRootForTest? =
            this as? ViewRootForTest ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).root() } }
        // A missing Compose root, semantics owner or matching node makes the call return false,
        // for the caller to retry.
        val row = view.root()?.semanticsOwner?.unmergedRootSemanticsNode?.find() ?: return false
        // Runs the node's OnClick action directly, as a tap would, without sending touch events.
        row.config[SemanticsActions.OnClick].action!!.invoke()
        return true
    }
}
