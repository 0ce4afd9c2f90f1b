/*
 * Classifies a single touch gesture each time handleMotionEvent is called, using the pointer's raw
 * position, the velocity tracker's reading and the down position and time that callers store in
 * the public fields. It then searches the candidate views for a target. The result is a
 * GestureResult carrying type, direction, distance, velocity and target. It is logged and handed
 * to the listener, read as a GestureHandler, unless the target path names a web or Flutter view.
 * Callers set downX, downY, downTime, rootX, rootY, velocityTracker and candidateViews before the
 * call, and the candidate list is emptied afterwards.
 */
package app.replay

import android.app.Application
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt
import screen.ScreenInfo

internal class TouchGestureTracker(
    private val application: Application,
    private val settings: TouchSettings,
    private val sessionState: SystemInstantiableToken,
    screens: ScreenProvider<ScreenInfo>,
) {
    /**
     * Both the filtered hit and the fallback view are resolved through this chain of a
     * screen-based resolver and a default resolver, with rootX and rootY.
     */
    private val targetResolver = ResolverChain(
        ScreenViewResolver(screens),
        DefaultViewResolver(),
    )
    /**
     * Applied only in the first candidate pass, on top of the candidates' own predicate.
     */
    private val viewFilter = ViewFilter(screens)
    private val targetMapper = TargetMapper()

    var velocityTracker: VelocityTracker? = null
    private var velocity: Double = 0.0

    var rootX: Int = 0
    var rootY: Int = 0

    private var currentX: Int = 0
    private var currentY: Int = 0
    var downX: Int = 0
    var downY: Int = 0
    private var distance: Double = 0.0
    /**
     * Compared against System.currentTimeMillis to get elapsed, so callers must store it from the
     * same clock.
     */
    var downTime: Long = Long.MIN_VALUE
    private var elapsed: Long = 0L

    /**
     * Views under the touch, as a linked list of weak references: searched from the last node
     * backwards, then cleared at the end.
     */
    var candidateViews: ViewCandidates<View>? = null

    /**
     * Must be a GestureHandler when set, since handleMotionEvent casts it.
     */
    private var listener: GestureListener? = null

    fun handleMotionEvent(event: MotionEvent) {
        val pointerIndex = event.actionIndex
        val pointerId = event.getPointerId(pointerIndex)

        val pointerX = event.rawX.toInt()
        val pointerY = event.rawY.toInt()

        velocityTracker?.apply {
            // Units of 1000 give pixels per second. Each axis is rounded by adding 0.5 and
            // truncating (3.6 gives 4), then passed through ViewUtil.scale like the position.
            computeCurrentVelocity(1000)

            val xVelocity = getXVelocity(pointerId).let { (it + .5f).toInt() }
            val yVelocity = getYVelocity(pointerId).let { (it + .5f).toInt() }

            val xVelocityScaled = ViewUtil.scale(xVelocity, application)
            val yVelocityScaled = ViewUtil.scale(yVelocity, application)

            // Speed is the Euclidean norm, so scaled axis speeds of 600 and 800 give 1000.
            velocity = sqrt(xVelocityScaled.toDouble().pow(2.0) + yVelocityScaled.toDouble().pow(2.0))
        }

        // Position and velocity both go through ViewUtil.scale, so the 24 and 1000 thresholds
        // below are in its units.
        currentX = ViewUtil.scale(pointerX, application)
        currentY = ViewUtil.scale(pointerY, application)

        // Get pointer gap distance
        @Suppress("UnusedAssignment") var dx = (currentX - downX).toFloat()
        @Suppress("UnusedAssignment") var dy = (currentY - downY).toFloat()
        // For example, 30 across and 40 down from the down point gives a distance of 50.
        distance = sqrt((dx * dx + dy * dy).toDouble())

        elapsed = System.currentTimeMillis() - downTime

        val gesture = GestureResult().apply {
            distance = this@TouchGestureTracker.distance
            velocity = this@TouchGestureTracker.velocity
        }

        // Both tests are strict. A distance of exactly 24 still counts as a press, and 50 moved at
        // a speed of exactly 1000 gives type 9, not 10.
        if (distance > 24.0) {
            // Fast movement vs. slow movement
            gesture.gestureType = if (velocity > 1000.0) 10 else 9

            dx = currentX.toFloat() - downX
            dy = currentY.toFloat() - downY

            // Dominant axis decides the direction: 4/3 horizontal, 2/1 vertical
            gesture.direction = if (abs(dx) > abs(dy)) {
                // When |dx| equals |dy| the vertical branch wins, and there a dy of 0 gives 1.
                if (dx > 0f) 4 else 3
            } else {
                if (dy > 0f) 2 else 1
            }
        } else {
            // Short press vs. long press
            gesture.gestureType = if (elapsed < 500L) 6 else 8
        }

        // Without candidateViews the gesture keeps GestureResult's own default target and
        // noClickListener.
        candidateViews?.let { candidates ->
            var targetView: View? = null
            // Starts at the last node and follows previous links. The value from ref.get() is
            // handed to the predicate and filter as returned.
            var currentNode = candidates.last

            while (currentNode != null) {
                val candidate = currentNode.ref.get()
                if (candidates.predicate.test(candidate) && viewFilter.test(candidate)) {
                    // we have a hit
                    targetView = candidate
                    break
                }
                currentNode = currentNode.previous
            }

            if (targetView != null) {
                // A DetailedKind carries its detail into the target, while any other kind keeps
                // only the path.
                val target = targetResolver.resolve(targetView, ViewResolver.ResolveRequest(rootX, rootY))
                val kind = target.kind
                gesture.target = if (kind is DetailedKind) {
                    DetailedTarget(target.path, kind.detail)
                } else {
                    SimpleTarget(target.path)
                }
                gesture.noClickListener = !targetView.hasOnClickListeners()
            } else {
                // No view passed the filter: fall back to any candidate matching the predicate
                var fallbackView: View? = null
                // The second pass drops the view filter, so a predicate-only match still yields a
                // target.
                currentNode = candidates.last

                while (currentNode != null) {
                    val candidate = currentNode.ref.get()
                    if (candidates.predicate.test(candidate)) {
                        // we have a hit
                        fallbackView = candidate
                        break
                    }
                    currentNode = currentNode.previous
                }

                if (fallbackView != null) {
                    val target = targetResolver.resolve(fallbackView, ViewResolver.ResolveRequest(rootX, rootY))
                    val kind = target.kind
                    gesture.target = if (kind is DetailedKind) {
                        DetailedTarget(target.path, kind.detail)
                    } else {
                        SimpleTarget(target.path)
                    }
                } else {
                    gesture.target = null
                }

                // Set to true on this branch even when the fallback view has a click listener.
                gesture.noClickListener = true
            }
        }


        listener?.let {
            // Any other GestureListener implementation makes this cast throw ClassCastException.
            val handler = it as GestureHandler
            handler.logger.debug("onGestureDetected() called with result [%s]", gesture)

            // Gestures on web-based views are not handed on
            val target = gesture.target
            // A plain substring test: a path containing '>WebView' anywhere matches, while a path
            // starting with 'WebView' has no leading '>' and does not.
            val isWebView = target != null && (
                target.path.contains(">WebView") ||
                    target.path.contains(">RNCWebView") ||
                    target.path.contains(">CapacitorWebView") ||
                    target.path.contains(">SystemWebView") ||
                    target.path.contains(">FlutterView")
                )
            if (!isWebView) {
                handler.handleGesture(gesture)
            }
        }


        // Clear the candidate list once the gesture has been handled
        candidateViews?.let { candidates ->
            var cursor = candidates.first
            // Next is saved before the node's links are nulled. Each weak reference is cleared,
            // then both list ends are reset.
            while (cursor != null) {
                val nextCursor = cursor.next
                cursor.ref.clear()
                cursor.previous = null
                cursor.next = null
                cursor = nextCursor
            }
            candidates.first = null
            candidates.last = null
        }
    }

    /**
     * With null, gestures are still classified and candidates cleared, but nothing is delivered.
     */
    fun setListener(listener: GestureListener?) {
        this.listener = listener
    }

    interface GestureListener
}
