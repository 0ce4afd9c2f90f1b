/*
 * Supplies RowScope content lambdas for a wallet header, to be used as Row slot content.
 */
package app.charity3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.common.dashedBox

object WalletHeaderComposables {

    val headerScaffoldLambda: @Composable RowScope.() -> Unit = {

    }

    /**
     * A fixed 80.dp square placeholder, drawn by dashedBox with the label Slot.
     */
    val headerSlotLambda: @Composable RowScope.() -> Unit = {
        dashedBox("Slot", Modifier.size(80.dp))
    }
}
