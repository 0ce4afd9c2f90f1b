package app.di7

import app.veldarel.AnalyticsVeldaRelTracker
import app.veldarel.DefaultVeldaRelViewModel
import app.veldarel.VeldaRelTracker
import app.veldarel.VeldaRelViewModel
import hr.vellenex.core.remotemodels.program.ProgramEntity
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Parameters are destructured by position, so callers must pass the list before the entity.
 */
val homeKoinModule = module(false) {
    // The list and the entity are passed in as parameters when the view model is requested
    viewModel<VeldaRelViewModel> { (list: List<ProgramEntity>, entity: ProgramEntity) ->
        DefaultVeldaRelViewModel(list, entity, get())
    }
    // factory builds a new tracker on every request, so no instance is shared.
    factory<VeldaRelTracker> { AnalyticsVeldaRelTracker(get()) }
}
