package hr.vellenex.feature.bankstatement

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J3: a wallet's bank statements through the view model of the bank statement module (registered in ProviderRegistry),
 * on the app's wallet repository, with the NEOBANK server and the statement files on MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BankStatementJobsTest {

    private val server = MockWebServer()
    private val downloads = mutableListOf<String>()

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
        startKoin {
            androidContext(RuntimeEnvironment.getApplication() as Application)
            modules(ProviderRegistry.providers + ReleaseModules.koinModule + module { single { EnvironmentConfig(server.url("/").toString()) } })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    private fun waitUntil(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not reached")
    }

    /**
     * J3: the statements come grouped under their year; opening one downloads its PDF for the viewer (which then opens
     * it with PdfRenderer: that has no host implementation under Robolectric, so the test stops at the download).
     */
    @Test
    fun listBankStatements() {
        val viewModel = GlobalContext.get().get<BankStatementViewModel> { parametersOf("w1") }
        val differ = AsyncPagingDataDiffer(
            object : DiffUtil.ItemCallback<BankStatementItem>() {
                override fun areItemsTheSame(oldItem: BankStatementItem, newItem: BankStatementItem) = oldItem == newItem
                override fun areContentsTheSame(oldItem: BankStatementItem, newItem: BankStatementItem) = oldItem == newItem
            },
            object : ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) {}
                override fun onRemoved(position: Int, count: Int) {}
                override fun onMoved(fromPosition: Int, toPosition: Int) {}
                override fun onChanged(position: Int, count: Int, payload: Any?) {}
            },
            workerDispatcher = Dispatchers.Main,
        )
        MainScope().launch { viewModel.screenState.collect { } }
        shadowOf(Looper.getMainLooper()).idle()
        MainScope().launch { viewModel.screenState.value.statements.collect { differ.submitData(it) } }
        waitUntil { differ.itemCount == 4 }

        val items = differ.snapshot().items
        assertEquals(listOf(BankStatementItem.Section("2026"), BankStatementItem.Section("2025")), items.filterIsInstance<BankStatementItem.Section>())
        val november = items[1] as BankStatementItem.Statement
        assertEquals("s2", november.id)

        viewModel.selectStatement(november)
        repeat(250) { if (downloads.isEmpty()) Thread.sleep(20) }
        assertEquals(listOf("/files/s2.pdf"), downloads)
        viewModel.viewModelScope.cancel() // the viewer's PdfRenderer step is not run here
    }
}
