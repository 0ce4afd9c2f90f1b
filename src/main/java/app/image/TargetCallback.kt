package app.image

import android.graphics.drawable.Drawable
import androidx.annotation.MainThread

/** A set of callbacks for the stages of a request. */
interface TargetCallback {

    /**
     * Called when the request is started.
     *
     * @param placeholder The placeholder drawable.
     */
    @MainThread
    fun onStart(placeholder: Drawable?) {
    }
    /**
     * Called when the request completes successfully.
     *
     * @param result The result drawable.
     */
    @MainThread
    fun onSuccess(result: Drawable?) {
    }
    /**
     * Called when the request completes unsuccessfully.
     *
     * @param error The error drawable.
     */
    @MainThread
    fun onError(error: Drawable?) {
    }
}
