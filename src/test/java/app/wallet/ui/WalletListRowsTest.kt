/*
 * Builds a WalletItemAdapter for one wallet, with recording callbacks and dependencies supplied by
 * Koin. The adapter is shown in a RecyclerView on a bare ComponentActivity; the test then submits
 * two empty-state items and clicks the details card. The callbacks proxy records each argument
 * passed to onTypeSelected, so the test can check that the click reported only the DETAILS type.
 */
package app.wallet.ui

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.charity3.DayState
import app.operations.EmptyTransactionItem
import app.wallet.payment.EmptyTransactionType
import hr.vellenex.client.StartApp
import hr.vellenex.client.waitUntil
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletExpiry
import hr.vellenex.wallet.main.WalletCallbacks
import hr.vellenex.wallet.main.WalletEvent
import java.lang.reflect.Proxy
import hr.vellenex.client.startAppKoin
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import wallet.viewholders.OnBoardingItemViewHolder

/**
 * The single wallet's list: the adapter draws a currency wallet's empty-state cards as their rows, and a tap on one hands
 * its type to the screen's onTypeSelected.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WalletListRowsTest {
    /**
     * The server is only handed to startAppKoin here, and is shut down after the test.
     */
    private val server = MockWebServer().apply { start() }

    @After
    fun stop() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun emptyStateCardReportsItsType() {
        val koin = startAppKoin(server)
        val selected = mutableListOf<Any?>()
        // Every WalletCallbacks method returns null; onTypeSelected also records its first
        // argument.
        val callbacks = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WalletCallbacks::class.java)) { _, method, args ->
            if (method.name == "onTypeSelected") selected += args[0]
            null
        } as WalletCallbacks
        val wallet = Wallet(id = "w-1", label = "Euro")
        // The last three dependencies come from the Koin started above.
        val adapter = WalletItemAdapter(
            walletUi = WalletUi(wallet, DayState.DayOff, false, true, WalletExpiry.NeverExpires, "", "0 €", false),
            clickListener = callbacks,
            onBoardingListener = object : OnBoardingItemViewHolder.OnBoardingItemListener {
                override fun onClick(item: WalletEvent) = Unit
            },
            onGiftHeaderButtonClicked = { },
            onOpenGiftCollection = { },
            onOpenGiftProduct = { },
            onNavigateToCharityDetail = { },
            onNavigateToCharitiesList = { },
            onNavigateToPriteRenSelector = { },
            zalreTor = koin.get(),
            featuresRepository = koin.get(),
            featureFlags = koin.get(),
            userAlreadyDismissedTopup = false,
        )
        // A plain ComponentActivity hosts the RecyclerView, so no app screen logic runs around the
        // adapter.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContentView(RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        })
        // The rows show up only after the list is applied and laid out, hence the wait for the
        // card's text before the click.
        adapter.submitList(listOf(EmptyTransactionItem(EmptyTransactionType.KYC), EmptyTransactionItem(EmptyTransactionType.DETAILS)))

        waitUntil { "See your wallet details" in StartApp.screenText(activity) }
        StartApp.click(activity, "See your wallet details")

        // Exactly one call, with DETAILS: the KYC card is drawn but never tapped.
        assertEquals(listOf(EmptyTransactionType.DETAILS), selected)
    }
}
