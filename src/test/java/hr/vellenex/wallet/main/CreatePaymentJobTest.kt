package hr.vellenex.wallet.main

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.wallet3.NeoFeaturesRepository
import hr.vellenex.client.R
import hr.vellenex.client.startAppKoin
import hr.vellenex.core.remotemodels.feature.UserNeoFeatures
import hr.vellenex.wallet.main.singlecurrencywallet.createpayment.CreatePaymentBottomSheetFragment
import java.lang.reflect.Proxy
import java.time.Duration
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job C9, the "create payment" sheet of a wallet: CreatePaymentBottomSheetFragment with its FeatureActionsViewModel from
 * the app's wallet module (through ProviderRegistry). The user's features (AvailableFeatures, of part shell, is not in
 * the build yet) allow transfers and not cash-out, so the sheet offers send, ask and close; a tap on send reaches the
 * wallet screen's listener and closes the sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreatePaymentJobTest {
    private val server = MockWebServer().apply { start() }

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun theSheetOffersWhatTheFeaturesAllowAndSendReachesTheWallet() {
        val features = UserNeoFeatures(false, true, false, false, true, false, false, false, true, false)
        startAppKoin(server, module {
            single<NeoFeaturesRepository> {
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NeoFeaturesRepository::class.java)) { _, method, args ->
                    @Suppress("UNCHECKED_CAST")
                    if (method.name == "isNeoFeatureEnabledSync") (args[0] as UserNeoFeatures.() -> Boolean)(features) else null
                } as NeoFeaturesRepository
            }
        })
        val chosen = mutableListOf<String>()
        val listener = object : CreatePaymentBottomSheetFragment.PaymentListener {
            override fun onAsk() { chosen += "ask" }
            override fun onSend() { chosen += "send" }
            override fun onCashout() { chosen += "cashout" }
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val sheet = CreatePaymentBottomSheetFragment.newInstance(listener, CreatePaymentBottomSheetFragment.Extra(isCashoutVisible = true))
        sheet.show(activity.supportFragmentManager, "create-payment")
        shadowOf(Looper.getMainLooper()).idle()

        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(3, list.adapter!!.itemCount)
        // The rows ignore taps in the first 600 ms of the device clock (Robolectric's starts at 100 ms).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("send"), chosen)
        assertNull(activity.supportFragmentManager.findFragmentByTag("create-payment"))
    }
}
