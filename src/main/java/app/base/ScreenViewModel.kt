/*
 * Declares what a lifecycle-aware screen ViewModel must provide: streams of events and screen
 * state for the UI to collect, and actions the UI can call.
 */
package app.base

import androidx.lifecycle.DefaultLifecycleObserver
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import app.profile.BaseViewModel
import praise.state.GroupItem
import praise.state.PraiseItem
import praise.state.ScreenState
import praise.state.StickerList

/**
 * Base contract for screen ViewModels that also observe a lifecycle.
 *
 * All methods are non-suspending.
 */
abstract class ScreenViewModel : BaseViewModel(), DefaultLifecycleObserver {
    /**
     * Unlike observeUiState, these three return SharedFlow, which does not require a current value
     * to be held.
     */
    abstract fun observeScreenEvents(): SharedFlow<PraiseItem>
    abstract fun observeActionEvents(): SharedFlow<StickerList>
    abstract fun observeMessages(): SharedFlow<GroupItem>

    /**
     * Continuous stream of screen state.
     */
    abstract fun observeUiState(): StateFlow<ScreenState?>

    abstract fun openAuthorProfile()

    abstract fun openCelebrated()

    /**
     * The emoji arrives as a plain String.
     */
    abstract fun sendEmoji(emoji: String)
    abstract fun postCelebration()
    abstract fun openCelebrateScreen()
    abstract fun selectUser(user: DisplayableUser)
}
