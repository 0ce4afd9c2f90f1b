/*
 * Turns a MotionLayout's transition callbacks into a Flow of TransitionEvent values. Collecting
 * the flow registers a listener, and each of its four callbacks sends the matching event. Ids and
 * progress values are dropped, so collectors learn only which kind of callback fired. Cancelling
 * collection removes the listener again.
 */
package app.auth

import androidx.constraintlayout.motion.widget.MotionLayout
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

fun MotionLayout.transitionEvents(): Flow<TransitionEvent> =
    channelFlow {
        val listener =
            object : MotionLayout.TransitionListener {
                override fun onTransitionStarted(
                    motionLayout: MotionLayout?,
                    startId: Int,
                    endId: Int,
                ) {
                    // trySend never suspends the layout's callback; if the channel buffer is full,
                    // the event is lost instead of blocking.
                    channel.trySend(TransitionEvent.STARTED)
                }

                override fun onTransitionChange(
                    motionLayout: MotionLayout?,
                    startId: Int,
                    endId: Int,
                    progress: Float,
                ) {
                    channel.trySend(TransitionEvent.CHANGE)
                }

                override fun onTransitionCompleted(
                    motionLayout: MotionLayout?,
                    currentId: Int,
                ) {
                    channel.trySend(TransitionEvent.COMPLETED)
                }

                override fun onTransitionTrigger(
                    motionLayout: MotionLayout?,
                    triggerId: Int,
                    positive: Boolean,
                    progress: Float,
                ) {
                    channel.trySend(TransitionEvent.TRIGGER)
                }
            }
        addTransitionListener(listener)
        // awaitClose keeps the producer open until the collector cancels. Without it, the block
        // would end right after registering, and the listener would stay attached.
        awaitClose { removeTransitionListener(listener) }
    }
