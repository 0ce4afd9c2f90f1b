/*
 * Sets the contract the customization activity relies on: a state flow to render, a shared flow of
 * one-off effects, and process, which handles each event and returns its Job.
 */
package hr.vellenex.feature.messaging.presentation.channeloption.edit

import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import customization.ChannelCustomizationState
import jq.BaseViewModel

abstract class ChannelCustomizationViewModel : BaseViewModel(), DefaultLifecycleObserver {
    abstract val state: StateFlow<ChannelCustomizationState>
    abstract val events: SharedFlow<ChannelCustomizationEffect>
    abstract fun process(event: ChannelCustomizationEvent): Job
}
