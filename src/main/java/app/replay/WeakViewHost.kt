package app.replay

import android.view.View

import java.lang.ref.WeakReference

internal abstract class WeakViewHost<V : View>(view: V, val debouncer: Debouncing.ActionScheduler) :
    ViewTrackingState {

    var sampleCount: Int = 0
    var lastEventTime: Long = 0
    var transitionState: Int = 0
    var pendingFrames: Int = 0
    var scrollDirection: Int = 0

    /**
     * The weak reference lets the view be collected while this host lives; withView then returns
     * null.
     */
    private val viewRef: WeakReference<V> = WeakReference(view)
    /**
     * The default is a no-op, so it can be called without a null check.
     */
    var changeListener: (Int, Int, Long) -> Unit = { _, _, _ -> }

    // Runs the body on the view if it has not been garbage collected yet.
    fun <T> withView(body: V.() -> T): T? = viewRef.get()?.body()
}
