package hr.vellenex.social

import android.app.Application
import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
import app.di14.AppProduct
import app.events.CelebrationsRepository
import app.events.EventRepository
import app.events.EventRepositoryImpl
import app.logging.NetworkErrorReporter
import app.logging.TaggedLogger
import app.pot.remote.PotRepository
import app.remote.ResponseWrapper
import app.remote.RetrofitFactory
import app.serialization.JsonProvider
import app.wallet3.ProgramService
import app.wallet3.SocialActivityRepository
import app.wallet3.SocialActivityRepositoryImpl
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockWebServer
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app's Koin modules (ProviderRegistry, as the application does) for the social screens, with the SOCIAL
 * bindings that AppModuleDefinition gives them built from the same classes: the SOCIAL and NEOBANK Retrofit on the
 * MockWebServer (EnvironmentConfig's base URL plus "/api/"), the API interfaces and the repositories.
 * AppModuleDefinition and the program repository are not in the build yet; when they are, these bindings go.
 */
fun startSocialKoin(server: MockWebServer, programs: ProgramService) {
    val json = JsonProvider().createJson()
    val environment = EnvironmentConfig(server.url("/").toString())
    fun retrofit(product: AppProduct) = RetrofitFactory(OkHttpClient())
        .createRetrofit(environment.getBaseUrl(product) + "/api/", listOf(json.asConverterFactory("application/json".toMediaType())))
    val network = module {
        single { ResponseWrapper(json, NetworkErrorReporter(TaggedLogger.NoOp)) }
        single { retrofit(AppProduct.SOCIAL).create(social.activities.SocialActivityRepository.SocialActivityApi::class.java) }
        single { retrofit(AppProduct.SOCIAL).create(CelebrationsRepository.CelebrationsApi::class.java) }
        single { retrofit(AppProduct.NEOBANK).create(PotRepository.PotApi::class.java) }
        single { social.activities.SocialActivityRepository(get(), get(), json) }
        single { CelebrationsRepository(get(), get()) }
        single { PotRepository(get(), get()) }
        single { programs }
        single<SocialActivityRepository> { SocialActivityRepositoryImpl(get(), get(), get()) }
        single<EventRepository> { EventRepositoryImpl(get()) }
    }
    startKoin {
        androidContext(RuntimeEnvironment.getApplication() as Application)
        modules(ProviderRegistry.providers + ReleaseModules.koinModule + network)
    }
}
