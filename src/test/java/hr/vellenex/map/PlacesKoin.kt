package hr.vellenex.map

import android.app.Application
import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
import app.remote.RetrofitFactory
import okhttp3.mockwebserver.MockWebServer
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app's Koin modules (ProviderRegistry, as the application does) for the places jobs, with the
 * environment's server URL pointed at the MockWebServer: the places API, the PLACES Retrofit and its OkHttp client
 * are AppModuleDefinition's.
 */
fun startPlacesKoin(server: MockWebServer) {
    val environment = EnvironmentConfig(server.url("/").toString().removeSuffix("/"))
    startKoin {
        androidContext(RuntimeEnvironment.getApplication() as Application)
        modules(ProviderRegistry.providers + ReleaseModules.koinModule + module {
            single { environment }
            // The signed-out session's authenticator does not build here yet: the PLACES Retrofit is built on the
            // app's client without auth.
            factory(named("WITH_AUTH")) { get<RetrofitFactory>(named("WITHOUT_AUTH")) }
        })
    }
}
