/*
 * Composes the meal voucher wallet header: a centred balance heading, then the daily balance row,
 * then an optional topup offer. Taps go to the MealVoucherClickListener methods, except the limits
 * action, which uses the separate optional onSecondaryClick lambda. The composable keeps no state
 * of its own; the header view holder passes in its stored flags on each render.
 */
package wallet.viewholders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.charity3.MealVoucherBalance
import app.charity3.MealVoucherTopupBalance
import designsystem.theme.AppTheme
import app.text.text
import app.wallet.ui.WalletUi
import wallet.viewholders.MealVoucherHeaderViewHolder.MealVoucherClickListener

/**
 * topupEnabled is nullable, and null acts like true here: null == false is false, so an unknown
 * setting hides the topup offer.
 */
@Composable
fun showContent(
        item: WalletUi,
        clickListener: MealVoucherClickListener,
        topupEnabled: Boolean?,
        userAlreadyDismissedTopup: Boolean,
        onSecondaryClick: (() -> Unit)? = null,
) {
    // The background is applied before the padding, so the header colour also fills the 20dp side
    // padding.
    Column(
            modifier = Modifier
                    .background(color = AppTheme.colors.background().header())
                    .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
    ) {
        // fillMaxWidth lets TextAlign.Center centre the balance across the header rather than
        // within the text's own width. The 40dp bottom padding separates it from the daily balance
        // row.
        text(
                item.formattedWalletBalance,
                modifier = Modifier.fillMaxWidth().padding(bottom = 40.dp),
                style = AppTheme.typography.heading().balance(),
                textAlign = TextAlign.Center,
                color = AppTheme.colors.text().balance(),
        )
        // onSecondaryClick is passed on unchanged and may be null; MealVoucherHeaderViewHolder
        // never supplies it.
        MealVoucherBalance(
                dailyBalance = item.dailyBalance,
                modifier = Modifier.padding(bottom = 10.dp),
                onClick = clickListener::onMealVoucherBalanceClicked,
                onLimitsClick = onSecondaryClick,
        )
        // The topup offer is shown only while topup is explicitly disabled and the user hasn't dismissed it.
        if (topupEnabled == false && !userAlreadyDismissedTopup) {
            // Closing the offer only notifies the listener and records nothing here. The offer
            // stays visible until a later render passes userAlreadyDismissedTopup = true.
            MealVoucherTopupBalance(
                    onClicked = clickListener::onTopupClicked,
                    onCloseClicked = clickListener::onTopupCloseClicked,
                    modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp, bottom = 16.dp)
            )
        }
    }
}
