package hr.vellenex.feature.messaging.presentation.messaging

/** What the conversation does as its screen starts and stops, by the kind of screen. */
internal class LifecycleCallbacks(
    val screenType: ScreenType,
    val isStickyEventHandler: Boolean,
    onCreate: (() -> Unit)? = null,
    onResume: (() -> Unit)? = null,
    onStop: (() -> Unit)? = null,
    onDestroy: (() -> Unit)? = null,
) {
    val onCreateCallback = onCreate
    val onStartCallback = onResume
    val onPauseCallback: (() -> Unit)? = null
    val onStopCallback = onStop
    val onDestroyCallback = onDestroy

    val state: State
        get() = when (screenType) {
            ScreenType.Conversation -> State.Conversation
            ScreenType.Thread -> State.ThreadView
            ScreenType.Celebration -> State.Integration
        }

    /** A celebration's conversation subscribes once its channel is found. */
    val shouldSubscribeTyping: Boolean get() = screenType != ScreenType.Celebration

    enum class ScreenType { Conversation, Thread, Celebration }

    sealed interface State {
        data object Conversation : State
        data object ThreadView : State
        data object Integration : State
    }
}
