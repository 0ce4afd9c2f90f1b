/*
 * Registers the Koin definitions for the help screen: a view model injected under its interface, a
 * single ticket source, mapper and formatter created per injection, and one shared
 * ZendeskManagerImpl.
 */
package app.di11

import app.ui.ids.ZendeskManager
import app.ui.ids.ZendeskManagerImpl
import app.di14.TrackerWrapperFactory
import app.wallet3.CareTicketSource
import app.wallet3.ConsentController
import care.tickets.CareTicketMapper
import care.tickets.RelativeTimeFormatter
import hr.vellenex.help.HelpViewModel
import hr.vellenex.help.HelpViewModelImpl
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.binds
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module

val appModule = module {
    // viewModelOf builds HelpViewModelImpl by resolving each constructor parameter from the graph,
    // and binds lets callers request it as HelpViewModel.
    viewModelOf(::HelpViewModelImpl) {
        binds(listOf(HelpViewModel::class))
    }
    // The help centre's tickets (no other module registers their source).
    single<CareTicketSource>(definition = TrackerWrapperFactory)
    // factoryOf gives a new instance on every injection, unlike single.
    factoryOf(::CareTicketMapper)
    factoryOf(::RelativeTimeFormatter)
    // One instance serves every request for ZendeskManagerImpl, ConsentController or
    // ZendeskManager; the third argument is looked up by its qualifier name, so a definition
    // registered under that exact name must exist.
    single {
        ZendeskManagerImpl(androidContext(), get(), get(named("CRASHLYTICS_LOGGER")), get())
    } binds arrayOf(ZendeskManagerImpl::class, ConsentController::class, ZendeskManager::class)
}
