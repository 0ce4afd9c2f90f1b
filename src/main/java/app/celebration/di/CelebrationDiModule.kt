package app.celebration.di

import app.base.CelebrationViewModel
import app.base.ScreenViewModel
import org.koin.dsl.module

/**
 * The definition is declared against ScreenViewModel rather than CelebrationViewModel, so it is
 * requested by that type.
 */
val module = module {
    // Factory definition of the celebration view model; parameter 0 is the CelebrationModel shown.
    // Only the model comes from caller parameters; Resources and both repositories are resolved
    // from the scope without qualifiers.
    factory<ScreenViewModel> { params ->
        CelebrationViewModel(
            celebrationModel = params.get(),
            resources = get(),
            socialActivityRepository = get(),
            eventRepository = get(),
        )
    }
}
