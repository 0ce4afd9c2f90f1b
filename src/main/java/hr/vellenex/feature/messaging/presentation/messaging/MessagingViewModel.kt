/*
 * Defines the abstract contract between the messaging screen and its view model. The screen can
 * observe state through uiState and events and one-off effects through effects. It passes user
 * input through process and the click callbacks. As a DefaultLifecycleObserver, an implementation
 * can be registered with a lifecycle owner and react to its callbacks.
 */
package hr.vellenex.feature.messaging.presentation.messaging

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.DefaultLifecycleObserver

import hr.vellenex.feature.messaging.data.repository.UploadRepository

import jq.BaseViewModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

@StabilityInferred(parameters = 0)
internal abstract class MessagingViewModel : BaseViewModel(), DefaultLifecycleObserver {
    abstract val uiState: StateFlow<ChatUserState>
    /**
     * A SharedFlow does not replay to a collector by default the way a StateFlow does, so effects
     * go only to current collectors.
     */
    abstract val effects: SharedFlow<MessagingEffect>

    abstract fun process(viewEvent: MessagingViewEvent)

    abstract fun consumeEffect()
    abstract fun onBackArrowClicked()
    abstract fun onChannelInfoClicked()
    abstract fun onNewMessagePopupClicked()

    abstract val uploadRepository: UploadRepository

    abstract val events: Flow<ChatUserState>

    abstract fun loadMessages()
    abstract fun retry()
    abstract fun sendPending()
    abstract fun release()
}
