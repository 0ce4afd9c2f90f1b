/*
 * Builds the single-wallet screen: Compose code drives a shared sheet host and sheet state around
 * an inflated view-binding layout. ScreenContent turns the current WalletAction into the sheet's
 * header modal and the MainAction into onboarding body content. Each of these inputs has a
 * LaunchedEffect that shows, resets or hides the sheet when the value changes. In the
 * AndroidViewBinding update block, showHeader rebuilds the header, the refund and button
 * containers receive Compose content, and view visibility is switched by tab. Most callback
 * objects are remembered by their inputs, so recompositions reuse them.
 */
package hr.vellenex.wallet.main

import ui.tracking.TrackScreen
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.core.view.isVisible
import app.charity3.ArchiveBottomModal
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import designsystem.theme.setThemedContent as setComposeContent
import onboarding.gift.GiftVoucherOnBoarding
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.wallet.databinding.SingleWalletFragmentBinding
import app.onboarding.ui.MealVoucherOnBoarding
import mobility.onboarding.MobilityOnBoarding
import app.refunds.RefundRequestsList
import resources.R
import app.navigation.back.BackHandler
import app.navigation.back.DSHeaderScaffold
import segmentedcontrol.SegmentedControl
import app.onboarding.subvention.SubventionOnBoarding
import lorrilix.CurrencyWalletTopupOnboarding
import wallet.ui2.CurrencyWalletDisableTopUpBottomModal
import app.wallet.ui2.WalletActionsModal
import app.wallet.ui2.WalletExpiredModal
import app.wallet.ui.WalletActionItem
import app.navigation.WalletTab

/**
 * Sets the header view's Compose content: a scaffold with back handling, title and help icon, plus
 * a two-entry segmented control below it, spaced 10 dp, when showTabs is true. It is called from
 * the update block, so setComposeContent runs again with the latest arguments on each update.
 */
fun SingleWalletFragmentBinding.showHeader(
    wallet: Wallet?,
    showIcon: Boolean,
    showTabs: Boolean = false,
    currentTab: WalletTab = WalletTab.Transactions,
    onBackPressed: () -> Unit,
    onQuestionMarkClicked: () -> Unit,
    onTabSelected: ((WalletTab) -> Unit)? = null,
) {
    header.setComposeContent {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            DSHeaderScaffold(
                title = { HeaderTitle(wallet) },
                navigation = BackHandler.Classic(onBackPressed),
                actions = { HeaderIcon(showIcon, onQuestionMarkClicked) },
            )
            if (showTabs) {
                // This when is used as an expression, so it must cover every WalletTab.
                // Transactions is 0 and RefundRequests is 1, matching the order of options and the
                // index mapping in TabIndexListener.
                val tabIndex = when (currentTab) {
                    WalletTab.Transactions -> 0
                    WalletTab.RefundRequests -> 1
                }
                val options = listOf(
                    stringResource(R.string.wallet_home_tab_wallets),
                    stringResource(R.string.wallet_home_tab_pending_top_ups)
                )
                SegmentedControl(
                    menuTitles = options,
                    onSelectedIndexChanged = remember(onTabSelected) {
                        TabIndexListener(onTabSelected)
                    },
                    modifier = Modifier.padding(horizontal = 20.dp),
                    selectedIndex = tabIndex,
                )
            }
        }
    }
}

/**
 * Hosts the whole screen with two state inputs, action and mainAction. bindingHandler runs in the
 * factory when the layout is inflated. walletBindingHandler runs on every view update. Both
 * receive the current wallet.
 */
@Composable
internal fun ScreenContent(
    sheetHost: SheetContentHost,
    sheetState: ToastSheetState,
    wallet: Wallet?,
    tab: WalletTab,
    action: WalletAction,
    mainAction: MainAction,
    showTabs: Boolean,
    showCards: Boolean,
    showIcon: Boolean,
    onWalletSelected: (Wallet) -> Unit,
    onTabSelected: (WalletTab) -> Unit,
    onBackPressed: () -> Unit,
    onQuestionMarkClicked: () -> Unit,
    onItemClick: (WalletActionItem) -> Unit,
    onCtaClicked: () -> Unit,
    onPrimaryAction: () -> Unit,
    onUrl: (String) -> Unit,
    onDisableTopUpConfirm: () -> Unit,
    onRefundsBack: () -> Unit,
    bindingHandler: SingleWalletFragmentBinding.(Wallet?) -> Unit = {},
    walletBindingHandler: SingleWalletFragmentBinding.(Wallet?) -> Unit = {},
) {
    // LaunchedEffect compares keys with equals, so this block reruns only when a different action
    // arrives; an equal action does not show the sheet again.
    LaunchedEffect(action) {
        if (action is WalletAction.LoadingAction) {
            // Example: a LoadingAction with isLoading true shows the sheet without user dismissal;
            // once isLoading is false, the new action value reruns the effect and the user can
            // dismiss it.
            sheetState.show(dismissibleByUser = !action.isLoading)
        } else if (action is WalletAction.Dismiss) {
            sheetState.dismissBottomModal()
        } else {
            // ActionList, WalletSelected, BenefitDetails and any other action that is not Dismiss
            // reach this branch, which calls show with its default arguments.
            sheetState.show()
        }
    }
    // Only Dismiss hides the sheet body; every other main action resets the modal sheet and shows
    // the body, where the onboarding is drawn; a back press that closes it acts as its primary action.
    LaunchedEffect(mainAction) {
        if (mainAction is MainAction.Dismiss) {
            sheetState.hideSheet()
        } else {
            sheetState.reset()
            sheetState.showFullscreen(onPrimaryAction)
        }
    }
    // Header content is set again on each composition of ScreenContent, so it always reads the
    // latest action; the when picks the modal for that action's subtype.
    sheetHost.setHeaderContent {
        when (action) {
            is WalletAction.ActionList -> {
                // For wallet types other than the three listed, eventKey keeps this initial value
                // when TrackScreen is called. Tracking is skipped only when the wallet or its type
                // is null.
                var eventKey = ""
                val walletType = wallet?.walletType
                if (walletType != null) {
                    when (walletType) {
                        WalletType.MEAL_VOUCHER -> {
                            eventKey = "wallet_mv_menu"
                        }
                        WalletType.MOBILITY -> {
                            eventKey = "wallet_mobility_menu"
                        }
                        WalletType.GIFT -> {
                            eventKey = "wallet_gift_menu"
                        }
                        else -> {}
                    }
                    TrackScreen(eventKey)
                }
                WalletActionsModal(
                    actions = action.actions,
                    onActionClicked = remember(onItemClick, sheetState) {
                        ItemSelectDismissAction(onItemClick, sheetState)
                    },
                )
            }

            is WalletAction.WalletSelected -> {
                // WalletSelectAction is not remembered and is built again on each composition,
                // because it captures the current action. Its positive button closes the modal
                // before reporting the wallet.
                ArchiveBottomModal(
                    walletLabel = action.wallet.label.orEmpty(),
                    onPositiveButtonClick = WalletSelectAction(
                        sheetState = sheetState,
                        onWalletSelected = onWalletSelected,
                        action = action
                    ),
                    onCancelButtonClick = remember(sheetState) {
                        DismissBottomModalAction(sheetState)
                    }
                )
            }

            is WalletAction.BenefitDetails -> {
                WalletExpiredModal(
                    benefitName = action.benefitName,
                    expirationDate = action.date,
                    onOkClicked = remember(sheetState) {
                        DismissBottomModalRef(sheetState)
                    }
                )
            }

            is WalletAction.LoadingAction -> {
                // The confirm button is disabled while isLoading is true, the same state in which
                // the LaunchedEffect above makes the sheet non-dismissible. Cancel calls
                // dismissModals, not dismissBottomModal.
                CurrencyWalletDisableTopUpBottomModal(
                    isEnabled = !action.isLoading,
                    onPositiveButtonClick = onDisableTopUpConfirm,
                    onCancelButtonClick = remember(sheetState) {
                        DismissModalsRef(sheetState)
                    }
                )
            }

            else -> {}
        }
    }

    // Body content exists only for onboarding. Mobility onboarding needs the wallet, so nothing
    // is drawn while it is null.
    sheetHost.setBodyContent {
        // Main actions other than ShowOnBoarding, and wallet types without an onboarding branch,
        // compose an empty body.
        when (mainAction) {
            is MainAction.ShowOnBoarding -> {
                when (mainAction.type) {
                    WalletType.MEAL_VOUCHER -> {
                        MealVoucherOnBoarding(onCloseOrValidateClicked = onPrimaryAction)
                    }

                    WalletType.GIFT -> {
                        GiftVoucherOnBoarding(onCloseOrValidateClicked = onPrimaryAction)
                    }

                    WalletType.SUBVENTION -> {
                        SubventionOnBoarding(onCloseOrValidateClicked = onPrimaryAction)
                    }

                    WalletType.MOBILITY -> {
                        if (wallet != null) {
                            // isReplay is passed only to mobility onboarding; the other
                            // onboardings receive just onPrimaryAction.
                            MobilityOnBoarding(
                                wallet,
                                mainAction.isReplay,
                                onPrimaryAction,
                                onUrl,
                            )
                        }
                    }

                    WalletType.CURRENCY -> {
                        // Validate and cancel both call onPrimaryAction, so the caller receives
                        // the same callback for either choice.
                        CurrencyWalletTopupOnboarding(onValidate = onPrimaryAction, onCancel = onPrimaryAction)
                    }

                    else -> {

                    }
                }
            }

            else -> {

            }
        }
    }
    // The factory runs once when the layout view is created. The update block runs after it and
    // again whenever state it reads changes, reapplying the header, the container contents and
    // visibility.
    AndroidViewBinding(
        factory = { inflater: LayoutInflater,
                    parent: ViewGroup,
                    attachToParent: Boolean ->
            val binding = SingleWalletFragmentBinding.inflate(
                inflater,
                parent,
                attachToParent
            )
            bindingHandler(binding, wallet)
            return@AndroidViewBinding binding
        },
        update = {
            walletBindingHandler(this, wallet)
            showHeader(
                wallet = wallet,
                showIcon = showIcon,
                showTabs = showTabs,
                currentTab = tab,
                onBackPressed = onBackPressed,
                onQuestionMarkClicked = onQuestionMarkClicked,
                onTabSelected = onTabSelected,
            )
            requestsContainer.setContent {
                // The refund list is composed only when tabs are enabled and a wallet is present;
                // otherwise the container's content is empty.
                if (showTabs && wallet != null) {
                    // The interop connection links nested scrolling between the Compose list and
                    // the enclosing Android views.
                    val nestedScrollInteropConnection = rememberNestedScrollInteropConnection()
                    sheetHost.RefundRequestsList(
                        wallet = wallet,
                        scaffoldState = sheetState,
                        goToHelpScreen = onRefundsBack,
                        openExternalUrl = onUrl,
                        connection = nestedScrollInteropConnection,
                    )
                }
            }

            buttonContainer.setComposeContent {
                ButtonLabelContent(onCtaClicked)
            }
            when (tab) {
                WalletTab.Transactions -> {
                    requestsContainer.isVisible = false
                    buttonContainer.isVisible = false
                    recyclerview.isVisible = true
                    cardsLayout.root.isVisible = showCards
                }

                WalletTab.RefundRequests -> {
                    requestsContainer.isVisible = true
                    buttonContainer.isVisible = true
                    recyclerview.isVisible = false
                    cardsLayout.root.isVisible = false
                }
            }
        }
    )
}
