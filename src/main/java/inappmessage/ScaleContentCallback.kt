/*
 * Animates the snackbar content's vertical scale. It grows from 0 to 1 on entry and shrinks from 1
 * to 0 on exit, using the delay and duration the bar passes in. Each animation first resets the
 * scale, so it always starts from a known size.
 */
package inappmessage

import android.view.View
import androidx.core.view.ViewCompat
import com.google.android.material.snackbar.ContentViewCallback

internal class ScaleContentCallback(private val content: View) : ContentViewCallback {

    override fun animateContentIn(delay: Int, duration: Int) {
        content.scaleY = 0f
        ViewCompat.animate(content)
            .scaleY(1f)
            .setDuration(duration.toLong())
            .setStartDelay(delay.toLong())
    }

    override fun animateContentOut(delay: Int, duration: Int) {
        content.scaleY = 1f
        ViewCompat.animate(content)
            .scaleY(0f)
            .setDuration(duration.toLong())
            .setStartDelay(delay.toLong())
    }
}
