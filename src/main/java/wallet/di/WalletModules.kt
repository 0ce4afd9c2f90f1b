/*
 * Registers the user-selection view model and the screen tracker with Koin and resolves their
 * other dependencies from the container.
 */
package wallet.di

import app.engagement.selection.ScreenTracker
import app.engagement.selection.ScreenTrackerImpl
import app.engagement.selection.UserSelectionViewModel
import app.engagement.selection.UsersSelectionViewModel
import hr.vellenex.userselection.UserSelectionSettings
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val walletModule = module {
    // The caller passes the settings as a lookup parameter, and the model is bound to the
    // UsersSelectionViewModel type.
    viewModel<UsersSelectionViewModel> { (userSelectionSettings: UserSelectionSettings) ->
        UserSelectionViewModel(
            resources = get(),
            engagementRepository = get(),
            userRepository = get(),
            settings = userSelectionSettings,
            userSelectionTracker = get()
        )
    }

    factory<ScreenTracker> {
        ScreenTrackerImpl(get())
    }
}
