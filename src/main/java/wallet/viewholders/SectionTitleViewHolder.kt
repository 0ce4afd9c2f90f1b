/*
 * Compose view holder that draws a SectionTitleItem by passing it straight to SectionTitle, and
 * keeps no state of its own.
 */
package wallet.viewholders

import android.content.Context

import androidx.compose.runtime.Composable

import app.charity3.SectionTitle
import app.coreui.utils.ComposeViewHolder
import app.operations.SectionTitleItem

class SectionTitleViewHolder(context: Context) :
    ComposeViewHolder<SectionTitleItem>(context) {

    @Composable
    override fun renderContent(item: SectionTitleItem) {
        SectionTitle(item)
    }
}
