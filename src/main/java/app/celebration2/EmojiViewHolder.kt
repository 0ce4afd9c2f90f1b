/*
 * Turns taps on one emoji row into reactions. As a tap-counter listener it shrinks the view on
 * press and reports each count change with the row's centre in window coordinates. On commit it
 * restores the scale and reports the total if it is nonzero. bindEmoji sets the emoji and attaches
 * the listener, so it must run before any callback.
 */
package app.celebration2

import android.graphics.PointF
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.recyclerview.widget.RecyclerView
import hr.vellenex.praise.databinding.EventItemEmojiBinding
import app.celebration2.TapCounterTouchListener as ActivityParticipant

class EmojiViewHolder(
    private val listener: ReactionListener, containerView: View
) : RecyclerView.ViewHolder(containerView),
    ActivityParticipant.TapCounterListener {

    private val binding = EventItemEmojiBinding.bind(containerView)
    /**
     * Stays empty until bindEmoji runs, so callbacks report whichever emoji was bound last.
     */
    private var emoji: String = ""


    /**
     * Computed on first access and then cached. If the view is not yet laid out, or later changes
     * size, the centre keeps that first value.
     */
    private val centerLazy = lazy {
        PointF(binding.root.width / 2f, binding.root.height / 2f)
    }

    private val centerPoint by centerLazy

    override fun onPressStart(view: View) {
        view.animate()
            .scaleX(0.8f)
            .scaleY(0.8f)
            .setInterpolator(OvershootInterpolator(3f))
            .setDuration(250)
    }

    override fun onCountChanged(view: View, newTotal: Int) {
        val pointInWindow = binding.root.locationInWindow()
        val centerPoint = centerPoint
        val p = PointF(pointInWindow.x, pointInWindow.y)
        // Adds half the view's size to its window position. For example, (100, 400) with an 80×60
        // view gives (140, 430).
        p.offset(centerPoint.x, centerPoint.y)
        listener.onEmojiBurst(emoji, newTotal, p)
    }

    override fun onTotalCommitted(view: View, total: Int) {
        binding.root.clearAnimation()
        binding.root.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(300)
            .setInterpolator(OvershootInterpolator(9f))
        // A zero total sends nothing, but the scale still resets.
        if (total != 0) {
            listener.onEmojiTotalChanged(emoji, total)
        }
    }

    fun bindEmoji(emoji: String) {
        this.emoji = emoji
        binding.root.text = this.emoji
        // Runs on every bind, including when a recycled holder gets a new emoji.
        ActivityParticipant.attach(binding.root, this)
    }
}
