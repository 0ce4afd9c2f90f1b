/*
 * Renders one selectable program row: it shows the program name and sends row taps to the supplied
 * callback through a debounced click listener. It also switches the check icon, the background and
 * the text colour between the selected and unselected styles, based on the item's flag.
 */
package app.programselect

import android.view.View
import android.view.ViewGroup
import app.analytics.getContextColor
import app.analytics.setDebouncedClickListener
import app.veldarel.VeldaRelViewModel
import coreui.res.CoreColors
import hr.vellenex.core.remotemodels.program.ProgramEntity
import hr.vellenex.program.databinding.ItemProgramEntityCheckBinding
import app.donations.LayoutIds as ItemLayoutRes
import widget.adapter.ItemViewHolder

internal class ProgramItemViewHolder(
    parent: ViewGroup,
    private val listener: (ProgramEntity) -> Unit,
) : ItemViewHolder<VeldaRelViewModel.SelectableItem>(
    parent, ItemLayoutRes.PROGRAM_ENTITY_CHECK
) {

    private val binding = ItemProgramEntityCheckBinding.bind(itemView)

    override fun bind(item: VeldaRelViewModel.SelectableItem) {
        super.bind(item)
        binding.labelText.text = item.program.programName
        // The listener is set again on every bind because a recycled holder gets a new item, and
        // this lambda captures the current item's program.
        binding.root.setDebouncedClickListener {
            listener(item.program)
        }

        // Both branches set all three properties, so a recycled row never keeps the styling of its
        // previous item.
        if (item.isSelected) {
            binding.checkIcon.visibility = View.VISIBLE
            binding.root.setBackgroundResource(CoreColors.selectedBackground)
            binding.labelText.setTextColor(context.getContextColor(CoreColors.selectedText))
        } else {
            binding.checkIcon.visibility = View.GONE
            binding.root.setBackgroundResource(CoreColors.unselectedBackground)
            binding.labelText.setTextColor(context.getContextColor(CoreColors.unselectedText))
        }

    }

}
