package app.consent.providers

import analytics.Tracker
import android.app.Application
import app.di.ReleaseModules
import app.logging.TaggedLogger
import app.prefs.PreferenceKeys
import app.wallet3.ConsentController
import app.wallet3.UserSessionManager
import hr.vellenex.core.sdkorchestrastor.ConsentManager
import prompts.pending.PromptSource
import app.wallet3.FeatureFlag
import org.junit.After
import hr.vellenex.client.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlinx.coroutines.CoroutineScope
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import remoteconfig2.RemoteConfigFetcher
import retrofit2.Retrofit

/** The release start-up modules (ReleaseLunchrApplication.getModules) give what every screen injects. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProviderRegistryTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun releaseModulesStartAndGiveTheScreenTrackerAndFlags() {
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(ProviderRegistry.providers + ReleaseModules.koinModule)
        }.koin

        val tracker = koin.get<Tracker>()
        // The tracker follows consent: the orchestrator reaches it among the ConsentControllers.
        assertTrue(koin.getAll<ConsentController>().any { it === tracker })
        assertFalse(koin.get<FeatureFlag>().isEnabled())

        // What the application class resolves at start, and both loggers, which follow consent.
        koin.get<CoroutineScope>(named("application_scope"))
        koin.get<PreferenceKeys>()
        koin.get<RemoteConfigFetcher>()
        // The session, consent, prompts and features that start-up and every screen ask for.
        koin.get<UserSessionManager>()
        koin.get<ConsentManager>()
        koin.get<PromptSource>()
        val loggers = listOf("CRASHLYTICS_LOGGER", "DATADOG_LOGGER").map { koin.get<TaggedLogger>(named(it)) }
        assertTrue(loggers.all { logger -> koin.getAll<ConsentController>().any { it === logger } })

        // Each product's Retrofit calls the environment's server under that product's path.
        val server = RuntimeEnvironment.getApplication().getString(R.string.environment_server_url)
        assertEquals("$server/api/v0/", koin.get<Retrofit>(named("CUSTOMER")).baseUrl().toString())
        assertEquals("$server/api/", koin.get<Retrofit>(named("NEOBANK")).baseUrl().toString())
    }
}
