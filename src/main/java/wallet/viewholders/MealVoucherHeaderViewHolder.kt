/*
 * Binds a WalletUi item to the meal voucher header composable, passing along the click listener
 * and topup flags. topupEnabled is fixed at construction, while the dismissal flag can be replaced
 * through rebind.
 */
package wallet.viewholders

import android.content.Context
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import app.wallet.ui.WalletUi

class MealVoucherHeaderViewHolder(
        context: Context,
        private val clickListener: MealVoucherClickListener,
        private val topupEnabled: Boolean?,
        private var userAlreadyDismissedTopup: Boolean,
) : ComposeViewHolder<WalletUi>(context) {

    /**
     * The host implements this to receive the balance tap and the topup offer's open and close
     * taps.
     */
    interface MealVoucherClickListener {
        fun onMealVoucherBalanceClicked()
        fun onTopupCloseClicked()
        fun onTopupClicked()
    }

    @Composable
    override fun renderContent(item: WalletUi) {
        showContent(
                item,
                clickListener = clickListener,
                topupEnabled = topupEnabled,
                userAlreadyDismissedTopup = userAlreadyDismissedTopup,
        )
    }

    /**
     * Set the field before binding, because renderContent reads it when composing the new item.
     */
    fun rebind(item: WalletUi, userAlreadyDismissedTopup: Boolean) {
        this.userAlreadyDismissedTopup = userAlreadyDismissedTopup
        super.bind(item)
    }
}
