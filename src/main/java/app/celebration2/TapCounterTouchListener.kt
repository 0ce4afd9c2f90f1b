package app.celebration2

import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_UP
import android.view.View

/**
 * Counts presses on [view] and reports them to [listener]. While the view is held down, the count
 * grows every [TAP_WINDOW_MILLIS]; on release or cancel the count is committed and reset.
 */
class TapCounterTouchListener private constructor(
    private val view: View,
    private val listener: TapCounterListener
) : GestureDetector.SimpleOnGestureListener(), View.OnTouchListener {

    /**
     * Attach listeners to [view] with [listener] so that tap events are reported.
     */
    companion object {
        /**
         * Holding the view for one second gives about 10 counts.
         */
        private const val TAP_WINDOW_MILLIS = 100L

        /**
         * No reference needs keeping, because the view holds the listener. This replaces any touch
         * listener already set on the view.
         */
        fun attach(view: View, listener: TapCounterListener) {
            TapCounterTouchListener(view, listener)
        }
    }

    init {
        view.setOnTouchListener(this)
    }

    interface TapCounterListener {
        fun onPressStart(view: View)
        fun onCountChanged(view: View, newTotal: Int)
        fun onTotalCommitted(view: View, total: Int)
    }

    /**
     * Main looper, so bump callbacks run on the same thread as touch events.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Detects single taps next to the press counting in onTouch.
    private val gestureDetector = GestureDetector(view.context, this)
    private var tapCount = 0

    /**
     * Reschedules itself every TAP_WINDOW_MILLIS. Counting stops only when UP or CANCEL removes
     * the callbacks.
     */
    private fun bumpTapCount() {
        tapCount = tapCount.plus(1)
        listener.onCountChanged(view, tapCount)
        handler.postDelayed(
            { bumpTapCount() }, TAP_WINDOW_MILLIS
        )
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        // A single tap counts as at least one; the ACTION_UP branch commits the total.
        if (tapCount == 0) {
            tapCount = 1
            listener.onCountChanged(view, tapCount)
        }
        return false
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // The detector is fed first, so onSingleTapUp counts a quick tap before the ACTION_UP
        // branch commits tapCount. A cancel before the first bump commits 0.
        gestureDetector.onTouchEvent(event)
        return when (event.action) {
            ACTION_DOWN -> {
                // Start a timer which bumps tap count.
                listener.onPressStart(view)
                handler.postDelayed(
                    { bumpTapCount() }, TAP_WINDOW_MILLIS
                )
                // Consuming DOWN is what keeps the UP and CANCEL events coming to this listener.
                true
            }

            ACTION_CANCEL, ACTION_UP -> {
                // Abort any pending counting for longer held presses.
                handler.removeCallbacksAndMessages(null)

                // But it may still be holding partial count, commit it:
                listener.onTotalCommitted(view, tapCount)
                // Reset so the next press starts counting from zero.
                tapCount = 0
                true
            }

            else -> {
                // Moves and other actions are not consumed.
                false
            }
        }
    }
}
