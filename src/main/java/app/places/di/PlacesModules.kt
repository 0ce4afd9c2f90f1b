/*
 * Koin module that wires the address-search feature: the Places SDK client, location clients, a
 * repository, three view models, a Room history database and analytics. Resolving the Places
 * client also resolves the String factory below, which supplies the API key. PlacesRepository
 * takes the fused location client through a named qualifier. The Places and Filter view models
 * need a parameter at creation.
 */
package app.places.di

import android.content.pm.PackageManager
import androidx.room.Room
import app.analytics.places.PlacesAnalytics
import app.common.getApplicationInfoCompat
import app.map.places.PlacesRepository
import app.places.PlacesSessionToken
import app.places.PlacesViewModel
import app.places.PlacesViewModelImpl
import com.google.android.gms.location.LocationServices
import com.google.android.libraries.places.api.Places
import core.merchant.Merchant
import filter.FilterViewModel
import filter.FilterViewModelImpl
import hr.vellenex.core.helper.database.AddressSearchResultsHistoryDatabase
import location.permission.LocationSettingsChecker
import location.permission.LocationViewModel
import location.permission.LocationViewModelImpl
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

val module: Module = module {
    factory {
        // The SDK is initialized only on the first resolution, so the key is read from the
        // manifest once per process.
        if (!Places.isInitialized()) {
            Places.initializeWithNewPlacesApiEnabled(androidContext(), get())
        }
        Places.createClient(androidContext())
    }
    // API key read from the application's manifest meta-data
    factory<String> {
        // Any unqualified String lookup in this container resolves here; resolution throws if the
        // key entry is absent.
        androidContext().packageManager.getApplicationInfoCompat(
            androidContext(),
            PackageManager.GET_META_DATA,
        ).metaData
            .getString("com.google.android.geo.API_KEY")!!
    }
    // The qualifier lets the repository below ask for this exact client.
    factory(named("places_fused_location_provider_client")) {
        LocationServices.getFusedLocationProviderClient(
            androidContext(),
        )
    }
    factory {
        LocationSettingsChecker(LocationServices.getSettingsClient(androidContext()))
    }
    factory {
        PlacesRepository(get(), get(named("places_fused_location_provider_client")))
    }
    viewModel<LocationViewModel> {
        LocationViewModelImpl(get(), get())
    }
    // The caller passes origin as a parameter: a non-null value becomes a Merchant.Uuid, and null
    // stays null.
    viewModel<PlacesViewModel> { (origin: String?) ->
        PlacesViewModelImpl(
            origin?.let { Merchant.Uuid(it) },
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    viewModel<FilterViewModel> { (argument: String?) ->
        FilterViewModelImpl(argument, get(), get())
    }
    // Declared as single, so every DAO below comes from one shared database instance.
    single {
        Room.databaseBuilder(
            androidContext(),
            AddressSearchResultsHistoryDatabase::class.java,
            "AddressSearchResultsHistoryDatabase",
        ).build()
    }
    factory { get<AddressSearchResultsHistoryDatabase>().historyDao() }
    factory { PlacesAnalytics(get(), get()) }
    // Declared as factory, so each resolution creates a new token.
    factory { PlacesSessionToken() }
}
