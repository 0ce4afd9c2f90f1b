/*
 * Holds the multi-wallet screen's composable pieces: the header title and a preview. The preview
 * renders ScreenContent with an empty, non-fetching state and no-op listeners. ScreenContent also
 * uses titleComposable for its header, so a change to the title shows in both the real screen and
 * the preview.
 */
package app.payments.operations

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import designsystem.theme.AppTheme
import wallet.composables.WalletActionListener
import wallet.composables.WalletClickListener

object MultiWalletComposables {
    val titleComposable: @Composable () -> Unit = {
        text(
            stringResource(StringResources.ResourceIds.multi_wallet_title),
            Modifier.padding(4.dp),
            AppTheme.colors.text.headerTitle,
            AppTheme.typography.title.header,
        )
    }

    /**
     * The item list is empty and fetching is off, so the preview shows only the header and an
     * empty, non-refreshing list.
     */
    val previewComposable:
            @Composable () -> Unit = {
        ScreenContent(
            state = OperationsUiState(
                isFetching = false,
                items = emptyList()
            ),
            clickListener = WalletClickListener.noOpListener,
            actionListener = WalletActionListener.NoOp,
            onBackClick = {},
            onWalletSelected = {},
            onSpendClick = {},
            onRefresh = {},
        )
    }
}
