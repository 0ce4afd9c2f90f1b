/*
 * Checks that preference values written through one PreferenceKeys are read back by a fresh
 * PreferenceKeys on the same SharedPreferences file, which stands in for an app restart. The Koin
 * module supplies that file, the app's Json and a LocalStorageFactory factory, and each koin.get
 * builds a new PreferenceKeys over them. Koin is started when the test instance is built and
 * stopped after each test.
 */
package app.prefs

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import kotlinx.serialization.json.Json
import app.di14.LocalStorageFactory
import app.serialization.JsonProvider
import hr.vellenex.core.remotemodels.cashin.CreditCard
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The preferences as the app defines them (LocalStorageFactory) and reads them at each start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferencesTest {

    private val shared = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE)
    /**
     * JUnit builds a new instance per test, so this startKoin runs once per test, and tearDown's
     * stopKoin lets the next one start.
     */
    private val koin = startKoin {
        androidContext(RuntimeEnvironment.getApplication())
        modules(module {
            single<SharedPreferences> { shared }
            single<Json> { JsonProvider().createJson() }
            factory { LocalStorageFactory(this, it) }
        })
    }.koin

    @After
    fun tearDown() = stopKoin()

    @Test
    fun launchCountThemeAndDefaultCardSurviveARestartAndAnUnreadableCardReadsAsNone() {
        val first = koin.get<PreferenceKeys>()
        first.launchCount().value += 1
        first.themeState().value = "DARK"
        first.defaultCreditCard.value = CreditCard(name = "Visa", maskedPan = "497010******1234", expiryMonth = "3", expiryYear = "2030")

        val second = koin.get<PreferenceKeys>()
        // The second instance reads the stored 1 and adds one, giving 2.
        second.launchCount().value += 1

        assertEquals(2L, second.launchCount().value)
        assertEquals("DARK", second.themeMode().value)
        // The card was saved with month "3" and year "2030", and the expiry date reads "03/30":
        // the month padded to two digits, then the year's last two.
        assertEquals("03/30", second.defaultCreditCard.value?.expiryDate)

        // Writes text that is not JSON straight under the card's key, past the preference's
        // serializer. A new instance then reads the card as null instead of failing.
        shared.edit().putString(PreferenceKeys.KEY_DEFAULT_CREDIT_CARD, "{not a card").commit()
        assertNull(koin.get<PreferenceKeys>().defaultCreditCard.value)
    }
}
