/*
 * Shows a merchant's payment options as one horizontally scrolling row of chips spaced 4dp apart.
 * A closed merchant gets a single fixed item. An open merchant with no eligible wallets, or one
 * that is blacklisted, gets a different single fixed item. Otherwise each eligible wallet becomes
 * a chip.
 */
package feature.merchant.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import chip.DSChip
import core.merchant.Merchant
import designsystem.theme.AppTheme

@Composable
public fun MerchantWallets(merchant: Merchant, modifier: Modifier = Modifier): kotlin.Unit {
    LazyRow(modifier.padding(top=16.dp), horizontalArrangement=Arrangement.spacedBy(4.dp), contentPadding=PaddingValues(horizontal=16.dp)) {
        // The closed check runs before the other conditions, so a closed merchant never shows its
        // wallets even when it has some; only a true value takes this branch.
        if((merchant.isClosed == true)) {
            item(content = MerchantWalletsSingletons.titleLambda)
        } else {
            // No eligible wallets or a blacklisted merchant both show the same placeholder item
            if(((merchant.eligibleWallets.isEmpty() == true) || (merchant.isBlacklisted == true))) {
                item(content = MerchantWalletsSingletons.subtitleLambda)
            } else {
                // One chip per list entry, in list order, carrying the wallet's name and icon on
                // the primary background colour.
                items(merchant.eligibleWallets) { wallet ->
                    DSChip(wallet.name, icon = wallet.icon, backgroundColor = AppTheme.colors.background.primary)
                }
            }
        }
    }
}
