/*
 * Maps each SelectableItem to a ProgramItemViewHolder and gives every holder the adapter creates
 * the same click callback.
 */
package app.programselect

import app.veldarel.VeldaRelViewModel
import hr.vellenex.core.remotemodels.program.ProgramEntity
import widget.adapter.BaseRecyclerAdapter
import widget.adapter.ViewHolderMapping

class ProgramListAdapter(
    listener: (ProgramEntity) -> Unit,
) : BaseRecyclerAdapter<VeldaRelViewModel.SelectableItem>(
    ViewHolderMapping(VeldaRelViewModel.SelectableItem::class.java) {
        ProgramItemViewHolder(it, listener)
    },
)
