package hr.vellenex.wallet.multi

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.operations.WalletScreenAction
import app.payments.operations.ScreenContent
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.OperationTag
import org.koin.androidx.viewmodel.ext.android.viewModel
import wallet.composables.WalletActionListener
import wallet.composables.WalletClickListener

/**
 * Hosts the wallet list (ScreenContent) in MultiWalletActivity's container, on MultiWalletViewModel's state; each
 * callback goes to the view model's member of the same name.
 */
class MultiWalletFragment : Fragment() {

    private val viewModel: MultiWalletViewModel by viewModel()

    private val clickListener = object : WalletClickListener {
        override fun onWalletItemClick(item: WalletItem) { if (item is WalletItem.Wallet) viewModel.onItemClick(item) }
        override fun onWalletItemLongClick(item: WalletItem) { if (item is WalletItem.Wallet) viewModel.onItemLongClick(item) }
        override fun onLearnMoreClicked(learnMoreUrl: String) {}
        override fun onWalletActivateClicked(walletUuid: String) = viewModel.onWalletUuidClick(walletUuid)
        override fun onCurrencyWidgetPaymentClicked() {}
        override fun onWalletSelected(walletUuid: String) = viewModel.onWalletSelected(walletUuid)
    }

    private val actionListener = object : WalletActionListener {
        override fun onActionSelected(action: WalletScreenAction) = viewModel.onActionClick(action)
        override fun onSeeAllClicked() {}
        override fun onCtaClicked(cta: OperationTag.Cta) {}
        override fun onActionLongPressed(action: WalletScreenAction) {}
        override fun onActionDismissed(action: WalletScreenAction) = viewModel.onDismissClick()
        override fun onRetry() = viewModel.onDismissClick()
        override fun onRefresh() = viewModel.onRefresh()
        override fun onKycCardButtonClicked() {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    ScreenContent(
                        state = viewModel.uiState.collectAsStateWithLifecycle().value,
                        clickListener = clickListener,
                        actionListener = actionListener,
                        onBackClick = viewModel::onBackClick,
                        onSearchChange = viewModel::onWalletUuidClick,
                        onWalletSelected = { viewModel.onWalletDetailsClick(it.walletId) },
                        onRefresh = viewModel::onRefresh,
                    )
                }
            }
        }
}
