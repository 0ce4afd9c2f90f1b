/*
 * Binds a Secondary action to a row with a tinted icon and a single title label, reporting taps to
 * the listener.
 */
package app.actions

import android.view.ViewGroup
import app.analytics.getContextColor
import app.analytics.getContextDrawable
import app.analytics.setDebouncedClickListener
import app.donations.LayoutIds
import designsystem.color.ColorResources
import hr.vellenex.core.databinding.ItemActionSecondaryBinding
import widget.adapter.ItemViewHolder

class SecondaryViewHolder(parent: ViewGroup, listener: ActionAdapter.ActionListener) :
    ItemViewHolder<Action.Secondary>(parent, LayoutIds.actionSecondary) {

    private val binding: ItemActionSecondaryBinding

    init {
        // Reads the bound item when tapped rather than when the holder is built, so a recycled row
        // reports its current action.
        itemView.setDebouncedClickListener {
            listener.onActionClicked(item)
        }
        binding = ItemActionSecondaryBinding.bind(itemView)
    }

    override fun bind(item: Action.Secondary) {
        super.bind(item)
        binding.iconView.setImageDrawable(context.getContextDrawable(item.iconResId))
        // Uses the secondary icon tint, unlike the primary row.
        binding.iconView.setColorFilter(context.getContextColor(ColorResources.secondaryIcon))
        binding.labelView.text = item.title
    }
}
