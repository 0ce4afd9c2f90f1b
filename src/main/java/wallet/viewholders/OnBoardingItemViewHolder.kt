package wallet.viewholders

import android.content.Context
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import hr.vellenex.wallet.main.Item
import ui.onboarding.WalletOnboardingItem

/**
 * Shows an onboarding card; its tap is forwarded to the listener's onClick.
 */
internal class OnBoardingItemViewHolder(
    context: Context,
    private val listener: OnBoardingItemListener,
) : ComposeViewHolder<Item.OnBoardingItem>(context) {

    @Composable
    override fun renderContent(item: Item.OnBoardingItem) {
        WalletOnboardingItem(
            item = item,
            clickListener = listener::onClick,
        )
    }

    interface OnBoardingItemListener {

        fun onClick(item: Item.OnBoardingItem)
    }
}
