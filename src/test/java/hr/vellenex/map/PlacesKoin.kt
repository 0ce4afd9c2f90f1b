package hr.vellenex.map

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
 * Starts the app's Koin modules (ProviderRegistry, as the application does) for the places jobs, with the
 * environment's server URL (the setting environment_server_url) pointed at the MockWebServer.
 */
fun startPlacesKoin(server: MockWebServer) {
    val environment = module { single { EnvironmentConfig(server.url("/").toString().removeSuffix("/")) } }
    startKoin {
        androidContext(RuntimeEnvironment.getApplication() as Application)
        modules(ProviderRegistry.providers + ReleaseModules.koinModule + environment)
    }
}
