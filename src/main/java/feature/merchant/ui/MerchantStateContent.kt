/*
 * Shows the suggest-edit modal only for an ineligible merchant action. It passes the action's
 * merchant and reasons to the modal, and a chosen reason goes with the merchant to onSubmit.
 */
package feature.merchant.ui

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.base.ui.SizedComposable
import core.merchant.IneligibilityReason
import core.merchant.Merchant
import core.merchant.MerchantAction

class MerchantStateContent(
    private val merchantAction: MerchantAction,
    private val context: Context,
    private val onSubmit: (Merchant, IneligibilityReason) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Every other MerchantAction renders nothing here.
        if (merchantAction is MerchantAction.IneligibleMerchant) {
            // Bottom padding is bottomBarHeight plus 10dp, so 56dp gives 66dp. A
            // non-SizedComposable context or a null bottomBarHeight gives none.
            SuggestEditModal(
                merchant = merchantAction.merchant,
                reasons = merchantAction.reasons,
                modifier = Modifier.padding(bottom = (context as? SizedComposable)?.bottomBarHeight?.plus(10.dp) ?: 0.dp),
                onSuggestEditReasonClick = onSubmit
            )
        }
    }
}
