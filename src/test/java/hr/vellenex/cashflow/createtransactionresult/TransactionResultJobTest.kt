/*
 * Checks the transaction result view model that Koin resolves for a TRANSFER extra. The
 * description must highlight exactly the formatted amount and the colleague's full name, in that
 * order. onContinueClicked must then emit a close with RESULT_OK. The server is started only so
 * that startAppKoin has an environment, and stop() shuts down Koin and the server afterwards.
 */
package hr.vellenex.cashflow.createtransactionresult

import android.app.Activity
import android.app.Application
import app.profile.CloseScreen
import hr.vellenex.cashflow.createtransactionresult.CreateTransactionResultActivity.Extra
import hr.vellenex.client.startAppKoin
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.mate.Mate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The result of a transaction through the view model of the app's wallet module (ProviderRegistry). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransactionResultJobTest {
    private val server = MockWebServer()

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun aTransferToAColleagueShowsAmountAndRecipientAndContinueCloses() {
        server.start()
        val koin = startAppKoin(server)
        val amount = PriceWithCents(1250, Currency.default())
        val extra = Extra(Extra.TransactionKind.TRANSFER, "SUCCEEDED", amount, Mate("m-2", "Ivo", "Kralj"))

        val viewModel = koin.get<CreateTransactionResultBaseViewModel> { parametersOf(extra) }
        // description.values holds pairs; those whose second value is true are the highlighted
        // parts, kept here as their text.
        val highlighted = viewModel.screenState.value.description.values.filter { it.second }.map { it.first }
        assertEquals(listOf(amount.format(), "Ivo Kralj"), highlighted)

        var closed: CloseScreen? = null
        // Unconfined starts the collector at once on this thread, so the close emitted by
        // onContinueClicked is caught before the assertion.
        CoroutineScope(Dispatchers.Unconfined).launch { viewModel.closeEvents.collect { closed = it } }
        viewModel.onContinueClicked()
        assertEquals(Activity.RESULT_OK, closed?.resultCode)
    }
}
