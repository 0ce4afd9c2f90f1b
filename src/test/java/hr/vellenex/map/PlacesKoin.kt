package hr.vellenex.map

import android.app.Application
import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
import app.di14.AppProduct
import app.logging.NetworkErrorReporter
import app.logging.TaggedLogger
import app.remote.ResponseWrapper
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
 * Starts the app's Koin modules (ProviderRegistry, as the application does) for the places jobs, with the places
 * API that AppModuleDefinition binds built from the same classes: the PLACES Retrofit on the MockWebServer
 * (EnvironmentConfig's base URL plus "/api/"), PlacesApi and its repository. AppModuleDefinition is not in the
 * build yet; when it is, these bindings go.
 */
fun startPlacesKoin(server: MockWebServer) {
    val json = JsonProvider().createJson()
    val environment = EnvironmentConfig(server.url("/").toString())
    val network = module {
        single { ResponseWrapper(json, NetworkErrorReporter(TaggedLogger.NoOp)) }
        single {
            RetrofitFactory(OkHttpClient())
                .createRetrofit(environment.getBaseUrl(AppProduct.PLACES) + "/api/", listOf(json.asConverterFactory("application/json".toMediaType())))
                .create(PlacesRepository.PlacesApi::class.java)
        }
        single { PlacesRepository(get(), get()) }
    }
    startKoin {
        androidContext(RuntimeEnvironment.getApplication() as Application)
        modules(ProviderRegistry.providers + ReleaseModules.koinModule + network)
    }
}
