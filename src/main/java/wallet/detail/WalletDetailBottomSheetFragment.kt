/*
 * Shows one wallet's details in a Compose bottom sheet and copies the beneficiary, IBAN and BIC to
 * the clipboard. newInstance stores the Wallet in the arguments, and the Koin-built
 * WalletDetailViewModel reads it from there. The composable renders every state the view model
 * publishes and sends retry and copy taps back to it. The clipboard manager is fetched in
 * onViewCreated, which runs after onCreateView, so it is set before any copy tap.
 */
package wallet.detail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.resources2.R
import coreui.fragment.bottomsheet.BaseBottomSheetFragment
import designsystem.theme.setThemedContent
import hr.vellenex.core.remotemodels.wallet.Wallet
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import wallet.detail2.WalletDetailLayout

internal class WalletDetailBottomSheetFragment : BaseBottomSheetFragment() {
    companion object {
        /**
         * Arguments survive recreation, and the view model factory below reads the wallet back
         * under the same "wallet" key.
         */
        fun newInstance(wallet: Wallet) = WalletDetailBottomSheetFragment().apply {
            arguments = bundleOf("wallet" to wallet)
        }
    }

    private lateinit var clipboard: ClipboardManager

    private val viewModel by viewModel<WalletDetailViewModel> {
        parametersOf(requireArguments().getParcelable<Wallet>("wallet"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(inflater.context).apply {
        setThemedContent {
            // The flow is collected with the view lifecycle, and the copy lambda captures this
            // snapshot's values.
            val currentState = viewModel.stateFlow.collectAsStateWithLifecycle().value
            WalletDetailLayout(
                screenState = currentState,
                onReloadClicked = viewModel::onRetry,
                onCopyClicked = {
                    copyWalletDetails(currentState.beneficiary, currentState.iban, currentState.bic)
                },
                modifier = Modifier.navigationBarsPadding()
            )
        }
    }

    private fun copyWalletDetails(
        beneficiary: String?,
        iban: String?,
        bic: String?
    ) {
        // Each line pairs a localized label with its value, so a null value appears as the text
        // "null".
        val clipData = ClipData.newPlainText(
            "wallet detail",
            "${getString(R.string.beneficiary_label)} : $beneficiary\n" +
                    "${getString(R.string.iban_label)} : $iban\n" +
                    "${getString(R.string.bic_label)} : $bic"
        )
        clipboard.setPrimaryClip(clipData)
    }
}
