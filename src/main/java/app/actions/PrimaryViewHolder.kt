/*
 * Binds a Primary action to a row showing a tinted icon, a title and an optional description, and
 * reports taps to the listener.
 */
package app.actions

import android.view.ViewGroup
import androidx.core.view.isVisible
import app.analytics.getContextColor
import app.analytics.getContextDrawable
import app.analytics.setDebouncedClickListener
import app.donations.LayoutIds
import designsystem.color.ColorResources
import hr.vellenex.core.databinding.ItemActionPrimaryBinding
import widget.adapter.ItemViewHolder

class PrimaryViewHolder(parent: ViewGroup, listener: ActionAdapter.ActionListener) :
    ItemViewHolder<Action.Primary>(parent, LayoutIds.actionPrimary) {

    private val binding: ItemActionPrimaryBinding

    init {
        // The listener is set once per holder but reads the bound item at tap time, so a recycled
        // row reports the action it currently shows.
        itemView.setDebouncedClickListener {
            listener.onActionClicked(item)
        }
        binding = ItemActionPrimaryBinding.bind(itemView)
    }

    override fun bind(item: Action.Primary) {
        super.bind(item)
        binding.iconView.setImageDrawable(context.getContextDrawable(item.iconResId))
        binding.iconView.setColorFilter(context.getContextColor(ColorResources.primaryIcon))
        binding.detailView.text = item.title
        binding.description.text = item.description
        // Hidden when there is no description, so the empty line takes no space.
        binding.description.isVisible = item.description != null
    }
}
