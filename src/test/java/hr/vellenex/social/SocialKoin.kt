package hr.vellenex.social

import android.app.Application
import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
import okhttp3.mockwebserver.MockWebServer
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment

/**
 * Starts the server on a free port of this machine, the environment's setting pointed at it (every product's base URL
 * names it), and the app's Koin modules as the application does (ProviderRegistry), so the social screens reach it through the app's
 * own clients, APIs and repositories.
 */
fun startSocialKoin(server: MockWebServer) {
    val application = RuntimeEnvironment.getApplication() as Application
    server.start()
    startKoin {
        androidContext(application)
        modules(ProviderRegistry.providers + ReleaseModules.koinModule + module { single { EnvironmentConfig(server.url("/").toString()) } })
    }
}
