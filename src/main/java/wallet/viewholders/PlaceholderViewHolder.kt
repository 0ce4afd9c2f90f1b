/*
 * Holds the placeholder item layout; its Unit item type carries no data.
 */
package wallet.viewholders

import android.view.ViewGroup
import app.donations.LayoutIds as WalletLayouts
import widget.adapter.ItemViewHolder

class PlaceholderViewHolder(
        parent: ViewGroup
) : ItemViewHolder<Unit>(parent, WalletLayouts.placeholderItem)
