package hr.vellenex.feature.bankstatement

import android.app.Application
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import hr.vellenex.client.StartApp
import org.robolectric.Robolectric
import android.os.Looper
import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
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
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * J3: a wallet's bank statements through BankStatementListActivity and the view model of the bank statement module
 * (registered in ProviderRegistry), on the app's wallet repository, with the NEOBANK server and the statement files on MockWebServer.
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

    /** Runs what the main looper has due, a bounded number of tasks (the list's loading shimmer never lets idle() end). */
    private fun frame() {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(500) { if (looper.isIdle) return; looper.runOneTask() }
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            frame()
            Thread.sleep(20)
        }
    }

    /** Clicks the Compose element whose text (or whose child's text) is [label]. */
    private fun click(activity: Activity, label: String) {
        fun SemanticsNode.texts(): List<String> =
            config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }
        val nodes = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) { nodes += node; node.children.forEach(::walk) }
        fun walk(view: View) {
            if (view is ViewRootForTest) walk(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        nodes.last { it.config.getOrNull(SemanticsActions.OnClick) != null && label in it.texts() }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * J3: the wallet's statements come grouped under their year; opening one downloads its PDF for the viewer (which
     * then opens it with PdfRenderer: that has no host implementation under Robolectric, so the test stops at the
     * download).
     */
    @Test
    fun listBankStatements() {
        val context = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(BankStatementListActivity::class.java, BankStatementListActivity.createIntent(context, "w1")).setup()
        waitUntil { "2025" in StartApp.screenText(controller.get()) }

        assertEquals(listOf("Bank statement list", "2026", "November 2026", "Operations 4", "2025", "December 2025", "Operations 1"),
            StartApp.screenText(controller.get()))
        click(controller.get(), "November 2026")
        waitUntil { downloads.isNotEmpty() }
        assertEquals(listOf("/files/s2.pdf"), downloads)
        controller.pause().stop().destroy() // the viewer's PdfRenderer step is not run here
    }
}
