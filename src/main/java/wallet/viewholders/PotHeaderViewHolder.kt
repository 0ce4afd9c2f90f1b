/*
 * Binds a Pot into a list row by handing it, with the listener from the constructor, to the
 * PotHeader composable; the listener has callbacks for selecting, editing, deleting, sharing and
 * opening details of a pot.
 */
package wallet.viewholders

import android.content.Context
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import hr.vellenex.core.remotemodels.pot.Pot

class PotHeaderViewHolder(
    context: Context,
    private val clickListener: PotHeaderListener
) : ComposeViewHolder<Pot>(context) {
    @Composable
    override fun renderContent(item: Pot) {
        PotHeader(item, clickListener)
    }

    interface PotHeaderListener {
        fun onPotSelected(pot: Pot)
        fun onPotEdited(pot: Pot)
        fun onPotDeleted(pot: Pot)
        fun onPotShared(pot: Pot)
        fun onPotDetails(pot: Pot)
    }
}
