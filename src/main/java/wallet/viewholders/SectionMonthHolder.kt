package wallet.viewholders

import android.content.Context
import androidx.compose.runtime.Composable
import app.charity3.SectionMonth
import app.coreui.utils.ComposeViewHolder
import app.operations.SectionMonthItem

/**
 * Renders a SectionMonthItem through the shared SectionMonth composable, as SectionTitleViewHolder
 * does for titles.
 */
class SectionMonthHolder(context: Context) :
    ComposeViewHolder<SectionMonthItem>(context) {

    @Composable
    override fun renderContent(item: SectionMonthItem) {
        SectionMonth(item)
    }
}
