/*
 * Turns one card list entry into the data for its smart card row. buildConsolidatedCard asks the
 * card once for its available actions, using the wallet and ordering flags it is given. That
 * single list feeds two places: the five primary slots, each enabled only when its action is in
 * the list, and buildSecondaryActions, which adds activation and order-tracking entries ahead of
 * the rest. Each click lambda captures the card and calls the matching constructor callback. The
 * converter keeps no state between calls, so each call rebuilds the row from its arguments.
 */
package hr.vellenex.feature.card.list

import android.content.res.Resources
import app.card.AddToWalletAction
import app.card.CardAction
import app.card.CardStatusChange
import app.card.GooglePayAction
import app.card.ProvisioningStatus
import app.card.TokenStatusChange
import app.card.list.CardAnalytics
import app.card.list.PrimaryAction
import app.card.list.PrimaryActions
import app.card.list.SecondaryActionData
import app.card.list.SmartCardScreenData
import app.card.list.toDesign
import app.card.ui.SmartCardData
import app.resources2.StringResources
import app.util.DateFormatProvider
import designsystem.theme.Icon2
import feature.flags.FeatureChecker
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.card.toCardLayout
import hr.vellenex.core.remotemodels.welrarix.WelraRixInfo
import hr.vellenex.core.ws.CgpsItem
import hr.vellenex.feature.card.list.CardListViewModel.ConsolidatedCard

/**
 * Builds what the card list shows for one card: the card face, its five primary actions (numbers,
 * PIN, lock, unlock, delete) and the other actions its state allows, each wired to the view
 * model's callback for that action.
 */
internal class ConsolidatedCardConverter(
    private val onActivateVirtualCardClicked: (LunchrCard) -> Unit,
    private val onCgpsClicked: (LunchrCard, String) -> Unit,
    private val onCardNumbersClicked: (LunchrCard) -> Unit,
    private val onContactlessClicked: (LunchrCard) -> Unit,
    private val onSwipeReset: () -> Unit,
    private val onTopUpClicked: (LunchrCard) -> Unit,
    private val onPinClicked: (LunchrCard) -> Unit,
    private val onNfcClicked: (LunchrCard) -> Unit,
    private val onOnlineClicked: (LunchrCard) -> Unit,
    private val onOrderCardClicked: (LunchrCard) -> Unit,
    private val onConvertToPhysicalClicked: (LunchrCard) -> Unit,
    private val onAddToGoogleWalletClicked: (LunchrCard) -> Unit,
    private val onAddToSamsungWalletClicked: (LunchrCard) -> Unit,
    private val onCardClicked: (LunchrCard) -> Unit,
    private val onLockClicked: (LunchrCard) -> Unit,
    private val onUnlockClicked: (LunchrCard) -> Unit,
    private val onMarkAsLostClicked: (LunchrCard) -> Unit,
    private val onDeleteClicked: (LunchrCard) -> Unit,
    private val onTrackOrderClicked: (LunchrCard, WelraRixInfo) -> Unit,
    private val resources: Resources,
    private val dateFormatHelper: DateFormatProvider,
    private val featureFlags: FeatureChecker,
) {

    /**
     * samsungState and isGoogleWalletEnabled come from the caller, while whether a Samsung token
     * already exists is read from the item's tokenization. cgpsItems only supplies the activation
     * URL that reaches buildSecondaryActions and cardCgpsUrl.
     */
    fun buildConsolidatedCard(
        item: ConsolidatedCard,
        samsungState: ProvisioningStatus,
        isGoogleWalletEnabled: Boolean,
        cgpsItems: List<CgpsItem>,
        isOrderingAvailable: Boolean,
    ): SmartCardScreenData {
        val card = item.lunchrCard
        // Computed once so that the primary flags and the secondary list agree on the same action
        // set. isOrderingAvailable is passed on as hasWelraRixInfos.
        val actions = card.availableActions(
            isGooglePayEnabled = isGoogleWalletEnabled,
            samsungStatus = samsungState,
            hasSamsungCard = item.tokenization.samsung != null,
            hasWelraRixInfos = isOrderingAvailable,
        )
        // The CGPS of the card is the one of type CARD; its url is shown before activation.
        val cgpsUrl = cgpsItems.firstOrNull()?.url

        // toCardLayout is called twice: once for the card face, and once so that its enum name,
        // lowercased, becomes the analytics label.
        return SmartCardScreenData(
            smartCardData = SmartCardData(
                cardUuid = card.uuid,
                cardDesign = card.design.toDesign(),
                schemeType = card.scheme,
                title = card.cardName.orEmpty(),
                type = card.toCardLayout(),
                message = null,
            ),
            primaryActions = PrimaryActions(
                details = PrimaryAction(CardAction.ShowCardNumbers in actions) { onCardNumbersClicked(card) },
                pinCode = PrimaryAction(CardAction.ShowPin in actions) { onPinClicked(card) },
                lock = PrimaryAction(CardAction.LockCard in actions) { onLockClicked(card) },
                unlock = PrimaryAction(CardAction.UnLockCard in actions) { onUnlockClicked(card) },
                delete = PrimaryAction(CardAction.DeleteCard in actions) { onDeleteClicked(card) },
            ),
            secondaryActions = buildSecondaryActions(card, actions, cgpsUrl, item.orderInfo),
            analytics = CardAnalytics(cardAnalytics = card.toCardLayout().name.lowercase()),
            cardCgpsUrl = cgpsUrl,
        )
    }

    /**
     * The order is fixed: the activation entry, then order tracking, then the remaining actions in
     * the order availableActions returned them.
     */
    private fun buildSecondaryActions(
        card: LunchrCard,
        actions: List<CardAction>,
        cgpsUrl: String?,
        orderInfo: WelraRixInfo?,
    ): List<SecondaryActionData> = buildList {
        // Only a card that is not yet activated gets an activation entry, and it comes first so it
        // heads the list.
        if (!card.isActivated()) {
            // A virtual card is activated with the SCA sealing, a received card with its code.
            if (card.isVirtual()) {
                add(action(StringResources.cardActionActivate, Icon2.CardAddNew) { onActivateVirtualCardClicked(card) })
            } else {
                // With no CGPS URL, the callback receives an empty string, not null.
                add(action(StringResources.cardActionActivate, Icon2.CardAddNew) { onCgpsClicked(card, cgpsUrl.orEmpty()) })
            }
        }
        // Tracking depends only on orderInfo being present, so it can appear next to the
        // activation entry.
        if (orderInfo != null) {
            add(action(StringResources.cardActionTrackOrder, Icon2.Truck) { onTrackOrderClicked(card, orderInfo) })
        }
        // Each listed action adds its own entry, so an action that appears twice in the list shows
        // twice.
        actions.forEach { cardAction ->
            when (cardAction) {
                CardAction.OrderCard -> add(action(StringResources.cardActionOrderCard, Icon2.CardOrderNew) { onOrderCardClicked(card) })
                CardAction.ConfigureTopUp -> add(action(StringResources.cardActionTopUp, Icon2.CardSettings) { onTopUpClicked(card) })
                GooglePayAction.ConfigureGooglePay -> add(action(StringResources.cardActionGooglePay, Icon2.GooglePay) { onAddToGoogleWalletClicked(card) })
                AddToWalletAction.Add -> add(action(StringResources.cardActionSamsungPay, Icon2.Wallet) { onAddToSamsungWalletClicked(card) })
                // The enable and disable variants both call onContactlessClicked with only the
                // card, so the callback must work out the direction itself; the same holds for the
                // online pair below.
                CardStatusChange.CardStatusEnable -> add(action(StringResources.cardActionEnableContactless, Icon2.CardUse) { onContactlessClicked(card) })
                CardStatusChange.CardStatusDisable -> add(action(StringResources.cardActionDisableContactless, Icon2.CardUse) { onContactlessClicked(card) })
                TokenStatusChange.TokenStatusEnable -> add(action(StringResources.cardActionEnableOnline, Icon2.Card) { onOnlineClicked(card) })
                TokenStatusChange.TokenStatusDisable -> add(action(StringResources.cardActionDisableOnline, Icon2.Card) { onOnlineClicked(card) })
                CardAction.MarkAsLost -> add(action(StringResources.cardActionMarkAsLost, Icon2.Lock) { onMarkAsLostClicked(card) })
                CardAction.ConvertToPhysical -> add(action(StringResources.cardActionConvertToPhysical, Icon2.Card) { onConvertToPhysicalClicked(card) })
                // Shown as primary actions, or nothing to do.
                else -> Unit
            }
        }
    }

    /**
     * The title is resolved through Resources when the row is built, so a configuration change
     * shows the new text only once the row is rebuilt.
     */
    private fun action(title: Int, icon: Icon2, onClick: () -> Unit) =
        SecondaryActionData(title = resources.getString(title), icon = icon, onClick = onClick)
}
