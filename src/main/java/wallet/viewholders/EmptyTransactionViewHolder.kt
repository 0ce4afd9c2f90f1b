/*
 * Shows one placeholder row in a transaction list for an empty-state item. It turns the item's
 * type into a title, an optional subtitle and an icon, and reports taps with that type.
 */
package wallet.viewholders

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.coreui.utils.ComposeViewHolder
import app.operations.EmptyTransactionItem as EmptyTransactionFeedItem
import app.wallet.components.EmptyTransactionRow
import app.wallet.payment.EmptyTransactionType

class EmptyTransactionViewHolder(
    context: Context,
    private val onItemClicked: (EmptyTransactionType) -> Unit
) : ComposeViewHolder<EmptyTransactionFeedItem>(context) {

    @Composable
    override fun renderContent(item: EmptyTransactionFeedItem) {

        val type = item.type

        EmptyTransactionRow(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 8.dp),
            title = stringResource(type.titleRes),
            subtitle = type.subtitleRes?.run { stringResource(this) },
            icon = type.icon,
            onClick = { onItemClicked(type) }
        )
    }
}
