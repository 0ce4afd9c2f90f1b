/*
 * Base for view models that also observe a lifecycle and publish wallet screen state as a
 * StateFlow.
 */
package app.wallets.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.profile.BaseViewModel
import kotlinx.coroutines.flow.StateFlow

abstract class LifecycleStateHolder : BaseViewModel(), DefaultLifecycleObserver {
    abstract val walletState: StateFlow<WalletsScreenState>
}
