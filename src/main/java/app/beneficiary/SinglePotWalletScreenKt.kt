/*
 * Renders the single-pot wallet screen from the view model's UI state. When the state is a
 * SpendPotEvent, the screen opens the toast sheet. For the bottom-sheet state, it also turns the
 * menu options into an action menu whose clicks route back to the view model. The wallet body is
 * an inflated view-binding layout: the factory calls onBindingChanged once at inflation, while the
 * update calls onBindingReady and showHeader on each recomposition.
 */
package app.beneficiary

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import actionsmenu.ActionItem
import actionsmenu.ActionsMenu
import app.toast.DSScaffold
import app.toast.ToastSheetState
import app.userformat.fullName
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.databinding.SingleWalletFragmentBinding
import hr.vellenex.wallet.main.showHeader

@Composable
internal fun Screen(
    toastSheetState: ToastSheetState,
    wallet: Wallet,
    viewModel: SinglePotWalletViewModel,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
    onBindingChanged: SingleWalletFragmentBinding.(Wallet) -> Unit = {},
    onBindingReady: SingleWalletFragmentBinding.() -> Unit = {}
) {

    // The state starts as null until the flow emits, and null matches no event type, so nothing is
    // shown before the first emission.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle(null).value

    // Keyed on the state value, so the sheet is shown once for each new state; an equal
    // re-emission does not relaunch it.
    LaunchedEffect(uiState) {
        if (uiState is SpendPotEvent) {
            toastSheetState.show()
        }
    }

    DSScaffold(
        scaffoldState = toastSheetState
    ) {
        setHeaderContent {
            val currentState = uiState as? SpendPotEvent
            if (currentState is SpendPotEvents.ShowSpendPotBottomSheet) {

                // Beneficiary titles put the mate's full name into the string resource, and other
                // items use the plain resource. The when over the sealed type maps each click to
                // its matching view-model call.
                val menuOptions = currentState.menuOption.map { item ->
                    ActionItem(
                        title = when (item) {
                            is WalletMenuItem.Beneficiary -> stringResource(item.title, item.beneficiary.fullName())
                            else -> stringResource(item.title)
                        },
                        icon = item.icon,
                        onClick = {
                            when (item) {
                                is WalletMenuItem.Beneficiary -> viewModel.onBeneficiarySelected(item.beneficiary)
                                is WalletMenuItem.Details -> viewModel.onDetailsClick()
                                is WalletMenuItem.Edit -> viewModel.onEditClick()
                                is WalletMenuItem.Remove -> viewModel.onRemoveClick()
                            }
                        },
                    )
                }

                ActionsMenu(
                    actions = menuOptions,
                )
            }
        }

        AndroidViewBinding(
            factory = { inflater, parent, attach ->
                SingleWalletFragmentBinding.inflate(
                    inflater, parent, attach
                ).apply {
                    // Runs only at inflation, so a later wallet value never reaches
                    // onBindingChanged; the update block below does get it.
                    onBindingChanged(this, wallet)
                }
            },
            update = {
                onBindingReady(this)
                showHeader(wallet, false, onBackPressed = onPrimaryAction, onQuestionMarkClicked = onSecondaryAction)
            }
        )
    }
}
