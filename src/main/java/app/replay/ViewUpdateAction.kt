/*
 * When invoked, forwards left, top and timestamp to the holder's scroll listener, then sets
 * maxDelta to width, clears lastStartTimestamp and stores height in triggeredEvent.
 */
package app.replay

import android.view.View

internal class ViewUpdateAction(private val holder: WeakViewHost<View>, private val left: Int, private val top: Int, private val timestamp: Long, private val width: Int, private val height: Int) : () -> Unit
{
    override fun invoke()
    {
        holder.scrollListener.invoke(left, top, timestamp)
        holder.maxDelta = width
        holder.lastStartTimestamp = 0
        holder.triggeredEvent = height
    }
}
