package app.oauth

import android.app.Application
import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
import app.prefs.PreferenceKeys
import hr.vellenex.core.remotemodels.oauth.OAuthAccess
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.Config

/**
 * K1/K4/K5: the authenticated web platforms (gift, travel, organisation) open their page with the signed-in user's
 * OAuth access, which the access provider of wallet.di2 pairs with the page's address from the app's session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebPlatformAccessJobTest {

    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /** The page to open comes with the user's current access, the one its cookies and tokens are made from. */
    @Test
    fun openAuthenticatedPlatform() {
        startKoin {
            androidContext(RuntimeEnvironment.getApplication() as Application)
            modules(ProviderRegistry.providers + ReleaseModules.koinModule + module { single { EnvironmentConfig(server.url("/").toString()) } })
        }
        val access = OAuthAccess("a.b.c", "r1", 3600, System.currentTimeMillis() / 1000)
        GlobalContext.get().get<PreferenceKeys>().oAuthAccess().value = access
        val url = server.url("/travel").toString()

        val provider = GlobalContext.get().get<OAuthAccessProvider> { parametersOf(url) }

        assertEquals(url to access, runBlocking { withTimeout(10_000) { provider.getAccessFlow().first() } })
    }
}
