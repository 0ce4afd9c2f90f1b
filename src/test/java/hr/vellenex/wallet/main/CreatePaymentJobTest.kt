package hr.vellenex.wallet.main

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.wallet3.NeoFeaturesRepository
import app.wallet3.UserFeaturesRepository
import hr.vellenex.client.R
import hr.vellenex.client.startAppKoin
import hr.vellenex.client.storeSession
import hr.vellenex.client.waitUntil
import hr.vellenex.wallet.main.singlecurrencywallet.createpayment.CreatePaymentBottomSheetFragment
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The "create payment" sheet of a wallet: CreatePaymentBottomSheetFragment with its FeatureActionsViewModel from
 * the app's wallet module (through ProviderRegistry). The user's features, the server's feature flags as the app's own
 * repository keeps them for the signed-in session, allow transfers and not cash-out, so the sheet offers send, ask and close; a tap on send reaches the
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
        // The user's features as the server gives them (transfers, no cash-out), fetched for the session as the home does at start.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = if (request.path == "/api/v0/users/me/feature_flags") MockResponse().setBody(
                """{"donation_enabled":false,"wallets_enabled":true,"map_enabled":false,"cards_enabled":false,"currency_wallet_visible":true,
                "kyc_visible":false,"cashin_enabled":false,"cashout_enabled":false,"transfer_enabled":true,"should_migrate_currency_wallet":false}""")
                else MockResponse().setResponseCode(404)
        }
        val koin = startAppKoin(server)
        storeSession()
        runBlocking { koin.get<UserFeaturesRepository>().refreshUserFeatures() }
        waitUntil { koin.get<NeoFeaturesRepository>().isNeoFeatureEnabledSync { isTransferEnabled } }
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

    @Test
    fun theSheetIsShownAgainAfterARotation() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(404)
        }
        startAppKoin(server)
        storeSession()
        val listener = object : CreatePaymentBottomSheetFragment.PaymentListener {
            override fun onAsk() = Unit
            override fun onSend() = Unit
            override fun onCashout() = Unit
        }
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().setTheme(R.style.AppTheme)
        CreatePaymentBottomSheetFragment.newInstance(listener, CreatePaymentBottomSheetFragment.Extra(isCashoutVisible = true))
            .show(controller.get().supportFragmentManager, "create-payment")
        shadowOf(Looper.getMainLooper()).idle()
        fun rows() = (controller.get().supportFragmentManager.findFragmentByTag("create-payment") as CreatePaymentBottomSheetFragment)
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount
        val before = rows()

        // The system re-creates the activity and the sheet shown on it.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(before, rows())
    }
}
