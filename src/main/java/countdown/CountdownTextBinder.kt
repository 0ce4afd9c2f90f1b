/*
 * Runs a text countdown on the main thread toward a target wall-clock time. It rewrites the bound
 * TextView once a second and, once the target passes, shows the fallback text or the format filled
 * with a dash. start, setFallbackText and setFormatResource each cancel any pending tick and
 * redraw at once. The view can be bound or unbound at any time; ticks keep running while unbound
 * and simply draw nothing.
 */
package countdown

import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.annotation.StringRes
import java.util.Locale

class CountdownTextBinder(private val resources: Resources) {
    private var totalDurationMillis: Long = 0
    private var fallbackText: String? = null
    private var formatPattern = "%1\$s"
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val tickRunnable: Runnable = Runnable { tick() }
    private var boundView: TextView? = null
    private var targetTimeMillis: Long? = null

    // Shows the remaining time and reschedules itself every second until the target is reached.
    private fun tick() {
        // Before start has set a target, nothing is drawn or scheduled.
        val targetTime = targetTimeMillis ?: return

        val currentTime = System.currentTimeMillis()
        // No tick is posted on this path, so the once-a-second loop ends here.
        if (targetTime <= currentTime) {
            val fallback = fallbackText
            if (fallback.isNullOrEmpty()) {
                showText(String.format(formatPattern, "-"))
            } else {
                showText(fallback)
            }
            return
        }
        // Integer division truncates: 3,725,400 ms left gives 3725 s, 62 min and 1 h.
        val totalSeconds = (targetTime - currentTime) / 1000L
        val totalMinutes = totalSeconds / 60L
        val totalHours = totalMinutes / 60L

        // Under an hour the minutes are not padded, for example "9:07".
        if (totalHours == 0L) {
            val seconds = totalSeconds - 60L * totalMinutes
            val secondsStr = String.format(Locale.getDefault(), "%02d", seconds)
            showText(String.format(formatPattern, "$totalMinutes:$secondsStr"))
            handler.postDelayed(tickRunnable, 1000L)
            return
        }

        // Continuing the example, 62 - 60 gives "02" and 3725 - 3720 gives "05", so the text is
        // "1:02:05".
        val minutes = totalMinutes - 60L * totalHours
        val minutesStr = String.format(Locale.getDefault(), "%02d", minutes)
        val seconds = totalSeconds - 60L * totalMinutes
        val secondsStr = String.format(Locale.getDefault(), "%02d", seconds)
        showText(String.format(formatPattern, "$totalHours:$minutesStr:$secondsStr"))
        handler.postDelayed(tickRunnable, 1000L)
    }

    private fun showText(progressText: String) {
        boundView?.text = progressText
    }

    fun bindView(bindTo: TextView) {
        boundView = bindTo
    }

    fun getProgress(): Float {
        val targetTime = targetTimeMillis ?: return 0f
        val timeToTarget = (targetTime - System.currentTimeMillis()).toFloat()
        // With a duration of 10000 ms and 2500 ms left, this gives 0.75.
        return 1.0f - timeToTarget / totalDurationMillis.toFloat()
    }

    fun start(time: Long, resetInitialDate: Boolean) {
        targetTimeMillis = time

        // Without this removal, each call would start another repeating chain of ticks.
        handler.removeCallbacks(tickRunnable)

        if (resetInitialDate) {
            // When false, the earlier duration is kept, so progress is still measured from the
            // first start.
            totalDurationMillis = time - System.currentTimeMillis()
        }

        tick()
    }

    fun setFallbackText(@StringRes res: Int) {
        fallbackText = resources.getString(res)
        handler.removeCallbacks(tickRunnable)
        tick()
    }

    fun setFormatResource(@StringRes res: Int) {
        formatPattern = resources.getString(res)
        handler.removeCallbacks(tickRunnable)
        tick()
    }

    fun unbindView() {
        boundView = null
    }
}
