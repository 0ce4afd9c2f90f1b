/*
 * Holds two shared composable lambdas for lazy list items, each showing a non-selected chip on the
 * primary main color with text from a string resource.
 */
package feature.merchant.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import chip.DSChip
import designsystem.theme.AppTheme
import strings.R

internal object MerchantWalletsSingletons {

    /**
     * Stored once in the object, so every caller reuses the same lambda instance.
     */
    val titleLambda: @Composable LazyItemScope.() -> Unit = {
        val title = stringResource(R.string.merchant_wallets_title)
        DSChip(text = title, backgroundColor = AppTheme.colors.primary.main, selected = false)
    }
    val subtitleLambda: @Composable LazyItemScope.() -> Unit = {
        val title = stringResource(R.string.merchant_wallets_subtitle)
        DSChip(text = title, backgroundColor = AppTheme.colors.primary.main, selected = false)
    }
}
