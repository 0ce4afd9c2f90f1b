/*
 * Registers the Koin view model definitions for the landing screen; ConfigurationViewModel is
 * registered only as itself.
 */
package app.landing.di

import app.landing.ConfigurationViewModel
import hr.vellenex.landing.LandingViewModel
import hr.vellenex.landing.LandingViewModelImpl
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.dsl.module

val landingModule: Module = module {
    viewModelOf(::ConfigurationViewModel)

    // Resolvable both as LandingViewModelImpl and as LandingViewModel.
    viewModelOf(::LandingViewModelImpl) { bind<LandingViewModel>() }
}
