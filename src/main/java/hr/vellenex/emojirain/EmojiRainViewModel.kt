/*
 * Declares the contract a screen's view model must fulfil: lasting UI state as a StateFlow,
 * one-off effects, messages and navigation as SharedFlows, and handlers the UI calls for dismiss,
 * add, remove, query changes, refresh and setting a callback. As a DefaultLifecycleObserver it can
 * also be registered on a lifecycle.
 */
package hr.vellenex.emojirain

import androidx.lifecycle.DefaultLifecycleObserver
import emojirainmodel.EmojiRainEffect
import emojirainmodel.EmojiRainMessage
import emojirainmodel.EmojiRainNavigation
import emojirainmodel.EmojiRainUiState
import hr.vellenex.widget.helper.interfaces.CelebratedUserItem
import viewmodel.BaseViewModel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

abstract class EmojiRainViewModel : BaseViewModel(), DefaultLifecycleObserver {

    abstract val effects: SharedFlow<EmojiRainEffect>
    abstract val messages: SharedFlow<EmojiRainMessage>
    abstract val navigation: SharedFlow<EmojiRainNavigation>
    abstract val uiState: StateFlow<EmojiRainUiState>
    abstract fun onDismiss()
    abstract fun onAddClick()
    abstract fun onRemoveClick()
    abstract fun onQueryChanged(query: String)
    abstract fun onRefresh()
    abstract fun setCallback(callback: CelebratedUserItem)
}
