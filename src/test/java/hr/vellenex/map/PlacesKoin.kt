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
import java.security.Provider
import java.security.Security

/**
 * Starts the app's Koin modules (ProviderRegistry, as the application does) for the places jobs, with the
 * environment's server URL pointed at the MockWebServer: the places API, the PLACES Retrofit and its OkHttp
 * client are AppModuleDefinition's.
 */
fun startPlacesKoin(server: MockWebServer) {
    Security.addProvider(DeviceKeyStore)
    val environment = EnvironmentConfig(server.url("/").toString().removeSuffix("/"))
    startKoin {
        androidContext(RuntimeEnvironment.getApplication() as Application)
        modules(ProviderRegistry.providers + ReleaseModules.koinModule + module {
            single { environment }
            // The session (AuthService), which the authenticated client's interceptor reads, is not registered yet
            // (WalletModule is out of the build): the PLACES Retrofit is built on the app's client without auth.
            factory(named("WITH_AUTH")) { get<RetrofitFactory>(named("WITHOUT_AUTH")) }
        })
    }
}

/**
 * The device's AndroidKeyStore, which Robolectric lacks and the device headers' API key hash (Sha1Hasher) loads:
 * an empty in-memory PKCS12 store under that name.
 */
private object DeviceKeyStore : Provider("AndroidKeyStore", "1.0", "in-memory device key store") {
    private fun readResolve(): Any = DeviceKeyStore

    init {
        val pkcs12 = Security.getProvider("SUN").getService("KeyStore", "PKCS12")
        putService(object : Service(this, "KeyStore", "AndroidKeyStore", pkcs12.className, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = pkcs12.newInstance(constructorParameter)
        })
    }
}
