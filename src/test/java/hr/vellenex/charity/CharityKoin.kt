package hr.vellenex.charity

import android.app.Application
import android.content.Context
import android.content.res.Resources
import app.bramedex.BrameDexRepository
import app.charity.CharityRepository
import app.common.ErrorMessageMapper
import app.config.EnvironmentConfig
import app.consent.providers.ProviderRegistry
import app.di.ReleaseModules
import app.di14.AppProduct
import app.donation.DonationRepository
import app.logging.NetworkErrorReporter
import app.logging.TaggedLogger
import app.lorvefen.LorveFenRepository
import app.prefs.AppPreferences
import app.prefs.PreferenceKeys
import app.remote.ResponseWrapper
import app.remote.RetrofitFactory
import app.serialization.JsonProvider
import app.util.DateFormatProvider
import app.wallet3.CharityRepositoryImpl
import app.wallet3.DonationRepositoryImpl
import app.wallet3.TaxDataRepository
import app.wallet3.TaxRepository
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import java.util.Locale
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockWebServer
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app's Koin modules (ProviderRegistry, as the application does) for the charity screens, with the
 * network and storage bindings that AppModuleDefinition gives them built from the same classes: one Retrofit per
 * product on the MockWebServer (EnvironmentConfig's base URL plus the product's suffix), the API interfaces, the
 * repositories. AppModuleDefinition is not in the build yet; when it is, these bindings go.
 */
fun startCharityKoin(server: MockWebServer) {
    val json = JsonProvider().createJson()
    val environment = EnvironmentConfig(server.url("/").toString())
    fun retrofit(product: AppProduct) = RetrofitFactory(OkHttpClient())
        .createRetrofit(environment.getBaseUrl(product) + "/api/", listOf(json.asConverterFactory("application/json".toMediaType())))
    val network = module {
        single { ResponseWrapper(json, NetworkErrorReporter(TaggedLogger.NoOp)) }
        single { retrofit(AppProduct.DONATION).create(DonationRepository.DonationApi::class.java) }
        single { retrofit(AppProduct.NEOBANK).create(CharityRepository.CharityApi::class.java) }
        single { retrofit(AppProduct.NEOBANK).create(LorveFenRepository.LorveFenApi::class.java) }
        single { retrofit(AppProduct.NEOBANK).create(BrameDexRepository.BrameDexApi::class.java) }
        single { CharityRepository(get(), get()) }
        single<app.wallet3.CharityRepository> { CharityRepositoryImpl(get()) }
        single<app.wallet3.DonationRepository> { DonationRepositoryImpl(get()) }
        single { LorveFenRepository(get(), get()) }
        single { BrameDexRepository(get(), get()) }
        single<TaxRepository> { TaxDataRepository(get(), get()) }
        single<Resources> { get<Context>().resources }
        single { ErrorMessageMapper(get()) }
        single { DateFormatProvider.create(Locale.getDefault(), true) }
        single<PreferenceKeys> {
            AppPreferences(get<Context>().getSharedPreferences("test", Context.MODE_PRIVATE), json)
        }
    }
    startKoin {
        androidContext(RuntimeEnvironment.getApplication() as Application)
        modules(ProviderRegistry.providers + ReleaseModules.koinModule + network)
    }
}
