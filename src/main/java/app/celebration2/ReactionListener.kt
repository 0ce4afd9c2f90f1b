/*
 * Reports running emoji totals, and bursts with their count and window-space origin.
 */
package app.celebration2

import android.graphics.PointF

// Callbacks for emoji reactions.
interface ReactionListener {
    fun onEmojiTotalChanged(emoji: String, total: Int)
    fun onEmojiBurst(emoji: String, count: Int, windowOrigin: PointF)
}
