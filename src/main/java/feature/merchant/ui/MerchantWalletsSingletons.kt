package feature.merchant.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import chip.DSChip
import designsystem.theme.AppTheme
import designsystem.theme.ChipVariant
import strings.R

/**
 * Each val holds one lambda instance, so every list item that uses it gets the same object instead
 * of a new one each time.
 */
internal object MerchantWalletsSingletons {

    val titleLambda: @Composable LazyItemScope.() -> Unit = {
        val title = stringResource(R.string.merchant_wallets_title)
        DSChip(title = title, variant = ChipVariant.Secondary, color = AppTheme.colors.primary.main, enabled = false)
    }
    val subtitleLambda: @Composable LazyItemScope.() -> Unit = {
        val title = stringResource(R.string.merchant_wallets_subtitle)
        DSChip(title = title, color = AppTheme.colors.primary.main, enabled = false)
    }
}
