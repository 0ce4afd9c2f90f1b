package hr.vellenex.client

import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
import app.wallet3.UserSessionManager
import hr.vellenex.core.remotemodels.User
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.flowOf
import okhttp3.mockwebserver.MockWebServer
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app's Koin modules as the application does (ProviderRegistry), the environment's server URL pointed at
 * [server] (every product's base URL names it), then [more]: a test's own definitions, which come last and win.
 */
fun startAppKoin(server: MockWebServer, vararg more: Module): Koin = startKoin {
    androidContext(RuntimeEnvironment.getApplication())
    modules(ProviderRegistry.providers + ReleaseModules.koinModule + module { single { EnvironmentConfig(server.url("/").toString()) } } + more)
}.koin

/** Ana, the signed-in user of the tests that need one. */
val signedInUser = User(1, "ana@example.com", "u-1", null, "Ana", "Horvat", null, null, null, null, null, false, null,
    companies = null, cgps = null)

/** A session signed in as [signedInUser] without the server: its getUser and observeUser answer her, the rest null. */
val signedIn = module {
    single<UserSessionManager> {
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserSessionManager::class.java)) { _, method, _ ->
            when (method.name) { "getUser" -> signedInUser; "observeUser" -> flowOf(signedInUser); else -> null }
        } as UserSessionManager
    }
}
