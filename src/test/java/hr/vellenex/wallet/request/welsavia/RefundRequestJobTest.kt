package hr.vellenex.wallet.request.welsavia

import android.app.Application
import app.wallet3.BenefitRefundService.RefundTarget
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.waitUntil
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.request.AttachmentEvent
import java.io.File
import java.util.concurrent.TimeUnit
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
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job E1 through the app's wallet module (ProviderRegistry): a mobility refund request, its rules fetched, its receipt
 * uploaded and the request created on a MockWebServer at the environment's URL.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RefundRequestJobTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun mobilityRefundUploadsItsReceiptAndSendsTheRequest() {
        server.start()
        val answers = mapOf(
            "GET /api/v0/wallets/m1/refund_rules" to
                """{"refund_rules":[{"id":"r1","title":"Public transport","refund_type":"MOBILITY_EXPENSE","description":null}]}""",
            "POST /api/v0/uploads" to """{"id":"b1","key":"k","filename":"receipt.jpg","content_type":"image/jpeg",
                "service_name":"s3","byte_size":4,"checksum":"c","created_at":"2024-03-01T08:00:00Z","signed_id":"signed-b1",
                "attachable_sgid":"g","direct_upload":{"url":"${server.url("/blobs/b1")}","headers":{}}}""",
            "PUT /blobs/b1" to "",
            "POST /api/v0/wallets/m1/refund_requests" to "{}",
        )
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                answers["${request.method} ${request.requestUrl!!.encodedPath}"]?.let { MockResponse().setBody(it) }
                    ?: MockResponse().setResponseCode(404)
        }
        val koin = startAppKoin(server)
        val mobility = Wallet(id = "m1", label = "Mobility", typeField = "MOBILITY")
        val receipt = File.createTempFile("receipt", ".jpg").apply { writeText("jpeg") }

        val viewModel = koin.get<WelsaViaViewModel> { parametersOf(FormType.RefundRequest(mobility)) }
        waitUntil { (viewModel.uiState.value as? WelsaVia.EligibilityState.MobilityDefault)?.selectedRule != null }
        viewModel.onAmountChanged("12.50")
        viewModel.onFileAttached(receipt, "REFUND1")
        viewModel.onDescriptionChanged("Monthly bus pass")
        viewModel.onBankAccountSelected(RefundTarget.WalletTarget(Wallet(id = "c1", label = "Euro", typeField = "CURRENCY")))
        assertTrue(viewModel.uiState.value!!.isValid)
        viewModel.onSubmit()
        waitUntil { viewModel.actions.replayCache.isNotEmpty() }

        assertEquals(listOf(AttachmentEvent.DismissEvent), viewModel.actions.replayCache)
        // The session's own calls (users/me, kyc_status, configuration) go beside these.
        val requests = generateSequence { server.takeRequest(1, TimeUnit.SECONDS) }
            .filter { listOf("m1", "uploads", "blobs").any(it.path!!::contains) }.toList()
        assertEquals(
            listOf("GET /api/v0/wallets/m1/refund_rules", "POST /api/v0/uploads", "PUT /blobs/b1", "POST /api/v0/wallets/m1/refund_requests"),
            requests.map { "${it.method} ${it.requestUrl!!.encodedPath}" },
        )
        val body = requests.last().body.readUtf8()
        listOf("r1", "1250", "Monthly bus pass", "signed-b1").forEach { assertTrue(body, body.contains(it)) }
    }
}
