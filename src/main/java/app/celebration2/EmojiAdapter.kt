/*
 * Shows a fixed list of emoji strings in a RecyclerView. It inflates one event_item_emoji view per
 * row and gives every holder the same ReactionListener, so taps on any row report back through it.
 */
package app.celebration2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import hr.vellenex.client.R.layout as AppButton

class EmojiAdapter(
    private val emojis: List<String>,
    private val listener: ReactionListener,
) : RecyclerView.Adapter<EmojiViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Passing false for attachToRoot leaves adding the view to RecyclerView.
        val view = inflater.inflate(AppButton.event_item_emoji, parent, false)
        return EmojiViewHolder(listener, view)
    }

    override fun getItemCount() = emojis.size

    override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) {
        holder.bindEmoji(emojis[position])
    }
}
