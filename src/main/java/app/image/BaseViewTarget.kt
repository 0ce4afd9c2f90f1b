/*
 * Connects image request callbacks to a view's drawable and keeps animated drawables running only
 * while the lifecycle is started. Placeholder, success and error callbacks each go through
 * replaceDrawable. It stops the outgoing animation, lets the subclass set the new drawable, then
 * applies the started flag to it.
 */
package app.image

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.target.DrawableTarget

abstract class BaseViewTarget<T : View> : ViewTarget<T>, DrawableTarget, DefaultLifecycleObserver {

    /** The current [Drawable] that is attached to [view]. */
    abstract override val drawable: Drawable?

    /** Called when the current [Drawable] attached to [view] changes. */
    abstract fun setDrawable(drawable: Drawable?)

    /**
     * False until the lifecycle onStart runs, so a drawable set earlier stays stopped.
     */
    private var started = false

    /** Start or stop any [Animatable] drawables based on whether the lifecycle is started. */
    protected fun updateAnimation() {
        // Null or non-animated drawables need nothing.
        val animatable = drawable as? Animatable ?: return
        if (started) {
            animatable.start()
        } else {
            animatable.stop()
        }
    }

    /** Set the [Drawable] on [view]. */
    protected fun replaceDrawable(drawable: Drawable?) {
        (this.drawable as? Animatable)?.stop()
        setDrawable(drawable)
        updateAnimation()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onError(error: Drawable?) {
        replaceDrawable(error)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        started = true
        updateAnimation()
    }

    override fun onStop(owner: LifecycleOwner) {
        started = false
        updateAnimation()
    }

    override fun onSuccess(result: Drawable?) {
        replaceDrawable(result)
    }

    /**
     * Differs from the lifecycle onStart by parameter type; it receives the request placeholder,
     * not a lifecycle event.
     */
    override fun onStart(placeholder: Drawable?) {
        replaceDrawable(placeholder)
    }
}
