package hr.vellenex.social

import android.app.Application
import android.net.Uri
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
import app.wallet3.ProgramService
import hr.vellenex.client.R
import hr.vellenex.profile.TestKeyStore
import java.net.InetAddress
import okhttp3.mockwebserver.MockWebServer
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment

/**
 * Starts the server at the configured URL (environment_server_url, which every product's base URL names) and the
 * app's Koin modules as the application does (ProviderRegistry), so the social screens reach it through the app's
 * own clients, APIs and repositories. The program repository (ProgramService) is not in the build yet: until it is,
 * the given one stands in.
 */
fun startSocialKoin(server: MockWebServer, programs: ProgramService) {
    val application = RuntimeEnvironment.getApplication() as Application
    TestKeyStore.install()
    val configured = Uri.parse(application.getString(R.string.environment_server_url))
    server.start(InetAddress.getByName(configured.host), configured.port)
    startKoin {
        androidContext(application)
        modules(ProviderRegistry.providers + ReleaseModules.koinModule + module { single { programs } })
    }
}
