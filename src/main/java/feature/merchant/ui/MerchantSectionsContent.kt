/*
 * Chooses which wallet sections to show for a merchant. Eligible wallets come first, then
 * ineligible wallets, and each section appears only when its list has entries. A NoWallets
 * placeholder fills in when both lists are empty.
 */
package feature.merchant.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.common.ignoreParentHorizontalPadding
import core.merchant.Merchant

class MerchantSectionsContent(
    private val merchant: Merchant,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.ignoreParentHorizontalPadding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (merchant.eligibleWallets.isNotEmpty()) {
                EligibleWallets(merchant.eligibleWallets)
            }

            if (merchant.ineligibleWallets.isNotEmpty()) {
                IneligibleWallets(merchant.ineligibleWallets)
            }

            // This is shown only when neither section above appeared. If both lists have entries,
            // both sections appear.
            if (merchant.eligibleWallets.isEmpty() && merchant.ineligibleWallets.isEmpty()) {
                NoWallets()
            }
        }
    }
}
