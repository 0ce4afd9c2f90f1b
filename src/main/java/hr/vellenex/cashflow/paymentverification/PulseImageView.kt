/*
 * Image view that shows a PulseDrawable as its background and forwards the Animatable calls to it,
 * so callers start and stop the pulse through the view.
 */
package hr.vellenex.cashflow.paymentverification

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import kotlin.jvm.JvmOverloads

class PulseImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr), Animatable {

    private val drawable = PulseDrawable(context)

    init {
        // As the background, the drawable receives the view's bounds, which set the pulse radius.
        background = drawable
    }

    override fun isRunning(): Boolean = drawable.isRunning

    override fun start() = drawable.start()

    override fun stop() = drawable.stop()
}
