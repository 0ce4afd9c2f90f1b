/*
 * Draws a WalletEvent as a Compose onboarding item and passes its click to an
 * OnBoardingItemListener.
 */
package wallet.viewholders

import android.content.Context
import androidx.compose.runtime.Composable
import app.coreui.utils.ComposeViewHolder
import hr.vellenex.wallet.main.WalletEvent
import ui.onboarding.WalletOnBoardingItem

class OnBoardingItemViewHolder(
    context: Context,
    private val listener: OnBoardingItemListener,
) : ComposeViewHolder<WalletEvent>(context) {

    @Composable
    override fun renderContent(item: WalletEvent) {
        // The listener's onClick is passed by reference, so WalletOnBoardingItem decides which
        // event onClick receives.
        WalletOnBoardingItem(
            item = item,
            onItemClicked = listener::onClick,
        )
    }

    interface OnBoardingItemListener {

        fun onClick(item: WalletEvent)
    }
}
