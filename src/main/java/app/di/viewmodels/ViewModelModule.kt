/*
 * Builds ProfileViewModelImpl through its constructor with Koin-resolved arguments and exposes it
 * as ProfileViewModel.
 */
package app.di.viewmodels

import app.profile.ProfileViewModel
import app.profile.ProfileViewModelImpl
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.binds
import org.koin.dsl.module

val viewModelModule = module {
    viewModelOf(::ProfileViewModelImpl) {
        binds(listOf(ProfileViewModel::class))
    }
}
