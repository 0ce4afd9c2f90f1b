/*
 * Routes each Action kind to its own view holder by class, giving both holders the one listener
 * that receives row clicks.
 */
package app.actions

import widget.adapter.BaseRecyclerAdapter
import widget.adapter.ViewHolderMapping

class ActionAdapter(listener: ActionListener) : BaseRecyclerAdapter<Action>(
    ViewHolderMapping(Action.Primary::class.java) { PrimaryViewHolder(it, listener) },
    ViewHolderMapping(Action.Secondary::class.java) { SecondaryViewHolder(it, listener) }
) {

    interface ActionListener {
        fun onActionClicked(item: Action?)
    }
}
