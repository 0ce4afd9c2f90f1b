/*
 * One Robolectric test serves a single operation from a MockWebServer, fetches it through the
 * Koin-provided WalletRepository and maps it with OperationUiMapper, then checks the mapped
 * subject, sign, amount text and problem flag. The same fetched value then opens
 * OperationDetailBottomSheet in a bare AppCompatActivity. Clicking the sheet's signal-a-problem
 * control must record a start of RequestSupportActivity, which is then built from that recorded
 * intent and must show the operation's name. The dispatcher is set before the server starts, and
 * stop() clears Koin and the server after each test.
 */
package hr.vellenex.wallet.operation

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import hr.vellenex.client.R
import hr.vellenex.client.StartApp
import hr.vellenex.client.signedIn
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import hr.vellenex.wallet.request.support.RequestSupportActivity
import app.result.Ok
import app.wallet3.WalletRepository
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import operation.detail.FeedbackKind
import operation.view.OperationUiMapper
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

/**
 * An operation's detail: the operation fetched through the app's wallet repository (ProviderRegistry) from a
 * MockWebServer, then mapped by the wallet module's OperationUiMapper into the state the detail sheet draws; the
 * sheet (its view model from the wallet module) shows it, and "signal a problem" opens the support request on it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OperationDetailJobTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        // Koin's context is global, so it is cleared here and the next test can start its own
        // container.
        stopKoin()
        server.shutdown()
    }

    @Test
    fun anOpenedOperationShowsItsAmountAndName() {
        val euro = """{"iso_3":"EUR","symbol":"€","title":"Euro"}"""
        // The amount is -1250 in minor units of EUR, which the test expects to be drawn as 12.50
        // with a negative status. The payment_problem entry set to true is what the test expects
        // to enable signalling a problem.
        val operation = """{"id":"op1","type":"Operations::Merchant","display_type":"Card payment","name":"Bakery",
            "message":null,"debitor":null,"creditor":null,"initiator":null,"amount":{"value":-1250,"currency":$euro},
            "date":"2024-03-01T08:00:00Z","small_icon":null,"large_icon":null,"requests_in_progress":[],"tag":null,
            "transactions":[{"type":"ORIGIN","status":"CAPTURED","amount":{"value":-1250,"currency":$euro},"wallet":null,
            "date":"2024-03-01T08:00:00Z"}],"available_support_tickets_requests":{"payment_problem":true}}"""
        server.dispatcher = object : Dispatcher() {
            // Only a GET whose path ends with /v3/operations/op1 gets the operation; anything else
            // gets 404, which makes the fetch fail and the cast below throw.
            override fun dispatch(request: RecordedRequest) =
                if (request.method == "GET" && request.requestUrl!!.encodedPath.endsWith("/v3/operations/op1")) MockResponse().setBody(operation)
                else MockResponse().setResponseCode(404)
        }
        server.start()
        val koin = startAppKoin(server, signedIn)

        val fetched = runBlocking { koin.get<WalletRepository>().getOperation("op1") }
        // The cast throws if the fetch did not return Ok. It also smart-casts fetched, so
        // fetched.value is usable when the sheet is built below.
        val state = koin.get<OperationUiMapper>().map((fetched as Ok).value, null)

        assertEquals("Bakery", state.subject)
        assertEquals(FeedbackKind.Negative, state.amountStatus)
        // Either decimal separator is accepted, so the check does not depend on which locale
        // formats the amount.
        assertEquals(true, state.amount.contains("12.50") || state.amount.contains("12,50"))
        assertEquals(true, state.canSignalAProblem)

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }
        val sheet = OperationDetailBottomSheet.newInstance(OperationDetailBottomSheet.DetailExtra(fetched.value))
        sheet.show(host.supportFragmentManager, "operation")
        // Retried until the sheet's view exists and the click on the control with that label
        // reports success.
        waitUntil { sheet.view?.let { StartApp.click(it, "Operation detail signal a problem") } == true }
        // Robolectric records the started intent instead of launching it, and the !! fails the
        // test if nothing was started.
        val started = shadowOf(host).nextStartedActivity!!
        assertEquals(RequestSupportActivity::class.java.name, started.component!!.className)

        // Built from the recorded intent, so the support screen gets the extras the sheet put into
        // it.
        val support = Robolectric.buildActivity(RequestSupportActivity::class.java, started).setup().get()
        fun shows() = StartApp.screenText(support).containsAll(listOf("Request support", "Bakery"))
        waitUntil { shows() }
        // waitUntil's result is not used, so this assertion is what fails the test, with the
        // screen text in its message.
        assertTrue(StartApp.screenText(support).toString(), shows())
    }
}
