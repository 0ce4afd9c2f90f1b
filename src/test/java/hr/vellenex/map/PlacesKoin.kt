package hr.vellenex.map

import android.app.Application
import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
import app.di14.AppProduct
import app.remote.RetrofitFactory
import app.serialization.JsonProvider
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockWebServer
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import places.data.PlacesRepository

/**
 * Starts the app's Koin modules (ProviderRegistry, as the application does) for the places jobs, with the
 * environment's server URL pointed at the MockWebServer. The places API is built as AppModuleDefinition builds it
 * (the PLACES base URL plus "/api/") on a plain OkHttp client: the app's authenticated client adds device headers
 * whose hash opens the AndroidKeyStore, which Robolectric lacks.
 */
fun startPlacesKoin(server: MockWebServer) {
    val json = JsonProvider().createJson()
    val environment = EnvironmentConfig(server.url("/").toString().removeSuffix("/"))
    val network = module {
        single { environment }
        single {
            RetrofitFactory(OkHttpClient())
                .createRetrofit(environment.getBaseUrl(AppProduct.PLACES) + "/api/", listOf(json.asConverterFactory("application/json".toMediaType())))
                .create(PlacesRepository.PlacesApi::class.java)
        }
    }
    startKoin {
        androidContext(RuntimeEnvironment.getApplication() as Application)
        modules(ProviderRegistry.providers + ReleaseModules.koinModule + network)
    }
}
