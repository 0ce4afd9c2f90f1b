package app.payments.operations

import android.app.Application
import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
import app.operations.OperationListItem
import app.operations.PaymentItem
import app.operations.SectionMonthItem
import app.operations.SectionTitleItem
import app.wallet3.UserSessionManager
import hr.vellenex.client.waitUntil
import hr.vellenex.core.remotemodels.User
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.flowOf
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Job C3, all operations across wallets: the wallet module's OperationsViewModel (through ProviderRegistry) lists the
 * pending payment requests, then the operations by month, from GET v0/operation_requests and GET v3/user/operations
 * on a MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AllOperationsJobTest {
    private val server = MockWebServer()
    private val user = User(1, "ana@example.com", "u-1", null, "Ana", "Horvat", null, null, null, null, null, false, null,
        companies = null, cgps = null)
    private val euro = """{"iso_3":"EUR","symbol":"€","title":"Euro"}"""

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    private fun operation(id: String, name: String, date: String) =
        """{"id":"$id","type":"Operations::Merchant","display_type":"Card payment","name":"$name","message":null,
           "debitor":null,"creditor":null,"initiator":null,"amount":{"value":-1250,"currency":$euro},"date":"$date",
           "small_icon":null,"large_icon":null,"requests_in_progress":[],"tag":null,"transactions":[{"type":"ORIGIN",
           "status":"CAPTURED","amount":{"value":-1250,"currency":$euro},"wallet":null,"date":"$date"}],
           "available_support_tickets_requests":{}}"""

    @Test
    fun allOperationsListsThePendingRequestsThenTheOperationsByMonth() {
        val request = """{"id":"or1","payment_request_id":"pr1","type":"PAYMENT_REQUEST","waiting_reason":"USER_MUST_ACCEPT",
            "declined_reason":null,"status":"PENDING","debitor":{"id":"u-1","name":"Ana"},"creditor":{"id":"u-2","name":"Luka"},
            "initiator":{"id":"u-2","name":"Luka"},"amount":{"value":2000,"currency":$euro},"message":"Lunch","expire_on":null,
            "forward_url_3ds":null,"created_at":"2024-03-02T08:00:00Z"}"""
        val answers = mapOf(
            "/v0/operation_requests" to """{"items_count":1,"items":[$request]}""",
            "/v3/user/operations" to """{"items_count":2,"items":[${operation("op2", "Bakery", "2024-03-01T08:00:00Z")},
                ${operation("op1", "Cinema", "2024-02-10T20:00:00Z")}]}""",
        )
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = answers.entries
                .firstOrNull { request.method == "GET" && request.requestUrl!!.encodedPath.endsWith(it.key) }
                ?.let { MockResponse().setBody(it.value) } ?: MockResponse().setResponseCode(404)
        }
        server.start()
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(ProviderRegistry.providers + ReleaseModules.koinModule + module {
                single { EnvironmentConfig(server.url("/").toString().removeSuffix("/")) }
                single<UserSessionManager> {
                    Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserSessionManager::class.java)) { _, method, _ ->
                        when (method.name) { "getUser" -> user; "observeUser" -> flowOf(user); else -> null }
                    } as UserSessionManager
                }
            })
        }.koin

        val viewModel = koin.get<OperationsViewModel>()
        waitUntil { viewModel.uiState.value.items.any { it is OperationListItem } }

        val shown = viewModel.uiState.value.items.map {
            when (it) {
                is SectionTitleItem -> "title"
                is PaymentItem -> "request ${it.name}"
                is SectionMonthItem -> "month ${it.month}"
                is OperationListItem -> "operation ${it.title}"
                else -> it.javaClass.simpleName
            }
        }
        assertEquals(listOf("title", "request Luka", "month March", "operation Bakery", "month February", "operation Cinema"), shown)
    }
}
