/*
 * Renders a scrolling list of bank accounts that fills the leftover height of an enclosing Column
 * and reports each tapped account through a callback.
 */
package bankaccount.select

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.common.clickableRipple
import app.ui.list.BankAccountListItem
import hr.vellenex.core.remotemodels.bankaccount.BankAccount

@Composable
fun ColumnScope.BankAccountItems(items: List<BankAccount>,
                                 showPlaceholder: Boolean,
                                 modifier: Modifier = Modifier,
                                 onBankAccountSelected: (BankAccount) -> Unit) {
    // weight(1f) is chained after the caller's modifier, so this only works inside a ColumnScope
    // and shares spare height with any other weighted siblings; rows are 8dp apart and the 20dp
    // bottom padding keeps the last row off the edge.
    LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp),
               contentPadding = PaddingValues(bottom = 20.dp),
               modifier = modifier
            .fillMaxWidth()
               .weight(1f)) {
        // While showPlaceholder is true every row gets null instead of its account, but the click
        // handler still passes the real account to onBankAccountSelected.
        items(items) { bankAccount ->
            BankAccountListItem(
                if (showPlaceholder) null else bankAccount,
                modifier = Modifier.clickableRipple { onBankAccountSelected(bankAccount) }, false)
        }
    }
}
