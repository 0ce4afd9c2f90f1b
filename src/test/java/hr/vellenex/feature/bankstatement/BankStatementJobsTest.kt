package hr.vellenex.feature.bankstatement

import android.app.Application
import app.navigation.BankStatements
import app.navigation.Navigator
import hr.vellenex.client.StartApp
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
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
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A wallet's bank statements through the screen that the app's navigator opens (its view model from the bank statement
 * module registered in ProviderRegistry, on the app's wallet repository), with the NEOBANK server and the statement files on MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BankStatementJobsTest {

    private val server = MockWebServer()
    private val downloads = java.util.concurrent.CopyOnWriteArrayList<String>()

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.requestUrl!!.encodedPath) {
                "/api/v0/wallets/w1/bank_statements" -> MockResponse().setBody("""{"items_count":2,"items":[
                    {"id":"s2","operations_count":4,"wallet_id":"w1","beginning_period_at":"2026-11-01T00:00:00+01:00",
                    "pdf_file_link":"${server.url("/files/s2.pdf")}"},
                    {"id":"s1","operations_count":1,"wallet_id":"w1","beginning_period_at":"2025-12-01T00:00:00+01:00",
                    "pdf_file_link":"${server.url("/files/s1.pdf")}"}]}""")
                "/files/s2.pdf" -> MockResponse().setBody("%PDF-1.4\n%%EOF\n").also { downloads += request.path!! }
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start()
        startAppKoin(server)
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /**
     * The navigator's bank statements screen lists the wallet's statements under their year; opening one downloads
     * its PDF for the viewer (which then opens it with PdfRenderer: that has no host implementation under Robolectric,
     * so the test stops at the download).
     */
    @Test
    fun listBankStatements() {
        val intent = GlobalContext.get().get<Navigator>().intentFor(BankStatements("w1"))
        val activity = Robolectric.buildActivity(BankStatementListActivity::class.java, intent).setup().get()

        waitUntil { StartApp.layOut(activity.window.decorView); "2025" in StartApp.screenText(activity) }
        val shown = StartApp.screenText(activity)
        assertTrue(shown.toString(), shown.containsAll(listOf("2026", "2025")) && shown.indexOf("2026") < shown.indexOf("2025"))
        val november = shown.first { it != "2026" && "2026" in it }

        assertTrue(StartApp.click(activity, november))
        // idle() never returns while the viewer's loading spins.
        val deadline = System.currentTimeMillis() + 20_000
        while (downloads.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(listOf("/files/s2.pdf"), downloads)
        activity.viewModelStore.clear() // the viewer's PdfRenderer step is not run here
    }
}
