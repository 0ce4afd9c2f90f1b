package app.image

import android.view.View

/**
 * A target that manages a [View].
 */
interface ViewTarget<out T : View> : TargetCallback {

    /** The [View] managed by this target. */
    val view: T
}
