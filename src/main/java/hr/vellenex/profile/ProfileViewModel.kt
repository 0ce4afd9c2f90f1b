package hr.vellenex.profile

import androidx.lifecycle.DefaultLifecycleObserver
import app.profile.BaseViewModel
import hr.vellenex.profile.MenuItem as MenuItem2
import hr.vellenex.core.remotemodels.User
import kotlinx.coroutines.flow.StateFlow

abstract class ProfileViewModel : BaseViewModel(), DefaultLifecycleObserver {
    sealed interface UiState {
        object Initial: UiState
        data class Loaded(val profileState: ProfileState, val menuItems: List<MenuItem2>): UiState
    }

    data class ProfileState(
        val user: User?,
        val shouldDisplayKyc: Boolean,
        val shouldDisplayAppUpdateBanner: Boolean
    )

    abstract val state: StateFlow<UiState>
    abstract fun startAppUpdate()
    abstract fun onMenuItemClick(menuItem: MenuItem2)
}
