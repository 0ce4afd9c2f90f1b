/*
 * Renders one wallet as a bordered, clickable card, plus a skeleton version shown while wallets
 * load. WalletWidgetItem draws the title row and then hands the item to WalletItemWidget.
 * WalletItemWidget picks a body widget from the item's widget type. Every tap, whether on the
 * card, the title actions or the body widget, is forwarded to the single WalletClickListener
 * passed in. No state is held here, so what is drawn depends only on the item and the theme.
 */
package wallet.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import app.logging.Logger
import app.charity3.CurrencyWalletWidget
import app.charity3.MapWalletWidget
import app.charity3.MealVoucherBalance
import app.ui.common.clickableRipple
import app.ui.common.defaultPlaceholder
import designsystem.theme.AppTheme
import hr.vellenex.wallet.multi.WalletItem

/**
 * Chooses the card body from item.widget and turns each widget's own callbacks into the matching
 * listener calls, passing along data carried by that widget variant, such as a learn-more URL or a
 * wallet uuid.
 */
@Composable
private fun WalletItemWidget(
    item: WalletItem.Wallet,
    walletClickListener: WalletClickListener
) {
    // Shared inset for every body widget: 8dp at the sides and the bottom, inside the card's
    // border.
    val modifier = Modifier
        .padding(horizontal = 8.dp)
        .padding(bottom = 8.dp)

    // NoWidget gets a plain 16dp spacer so the card still has bottom room under the title. The
    // Mobility map widget is given no onClick, unlike the Gift one.
    when (item.widget) {
        is WalletItem.Wallet.Widget.NoWidget -> Spacer(Modifier.height(16.dp))
        is WalletItem.Wallet.Widget.MealVoucher -> MealVoucherBalance(
            dailyBalance = (item.widget as WalletItem.Wallet.Widget.MealVoucher).dailyBalance,
            modifier = modifier,
            shape = RoundedCornerShape(6.dp),
            onClick = {
                walletClickListener.onLearnMoreClicked((item.widget as WalletItem.Wallet.Widget.MealVoucher).learnMoreUrl)
            },
        )

        is WalletItem.Wallet.Widget.Gift -> MapWalletWidget(
            walletType = item.walletType,
            modifier = modifier,
            onClick = {
                walletClickListener.onWalletSelected((item.widget as WalletItem.Wallet.Widget.Gift).walletUuid)
            }
        )

        is WalletItem.Wallet.Widget.Currency -> {
            // This only logs. The currency widget below is drawn the same way whether or not
            // activation is required.
            if (item.mustBeActivated) {
                Logger.log("Wallet currency to activate")
            }

            // Credit taps send the currency widget's own walletUuid to onWalletActivateClicked,
            // while the title's activate action sends item.uuid.
            CurrencyWalletWidget(
                onCreditClicked = {
                    walletClickListener.onWalletActivateClicked((item.widget as WalletItem.Wallet.Widget.Currency).walletUuid)
                },
                onPaymentClicked = walletClickListener::onCurrencyWidgetPaymentClicked,
                modifier = modifier,
            )
        }

        is WalletItem.Wallet.Widget.Mobility -> MapWalletWidget(
            walletType = item.walletType,
            modifier = modifier,
        )

        else -> Unit
    }
}

/**
 * Public card entry point. Tapping anywhere on the card reports the whole item, and the title's
 * buttons report activate and archive separately.
 */
@Composable
fun WalletWidgetItem(
    item: WalletItem.Wallet,
    walletClickListener: WalletClickListener,
    modifier: Modifier = Modifier
) {
    val containerShape = AppTheme.shapes.card
    // Order matters here. Padding comes first, so the 20dp side margin sits outside the card and
    // is not clickable. Clipping before the background and clickableRipple keeps both the fill and
    // the ripple inside the card's rounded shape.
    val updatedModifier = modifier
        .padding(horizontal = 20.dp)
        .clip(containerShape)
        .background(AppTheme.colors.background.primary)
        .border(1.dp, AppTheme.colors.border.primary, containerShape)
        .clickableRipple {
            walletClickListener.onWalletItemClick(item)
        }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = updatedModifier
    ) {
        // The title is drawn first, above the type-specific body widget.
        WalletWidgetTitle(
            walletWidgetItem = item,
            onActivateClick = { walletClickListener.onWalletActivateClicked(item.uuid) },
            onArchiveWalletClick = { walletClickListener.onArchiveWalletClick(item) },
        )

        WalletItemWidget(item, walletClickListener)
    }
}

/**
 * Skeleton of three placeholder cards, each with the card's border, shape and background, with
 * defaultPlaceholder enabled.
 */
@Composable
fun WalletWidgetItemLoading(modifier: Modifier = Modifier) {
    val containerShape = AppTheme.shapes.card

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        // Placeholder cards are shifted upwards so that they overlap like a stack
        repeat(2) {
            // Here "it" is 0 and then 1, so the two 70dp cards sit at offsets of 0dp and -20dp.
            // The offset moves only the drawing, so the Column still reserves their full heights.
            Box(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .offset(y = it * (-20).dp)
                    .fillMaxWidth()
                    .height(70.dp)
                    .border(
                        width = 1.dp,
                        color = AppTheme.colors.border.primary,
                        shape = containerShape
                    )
                    .defaultPlaceholder(true)
                    .clip(containerShape)
                    .background(AppTheme.colors.background.primary)
            )
        }

        // The larger 160dp card continues the stack at 2 * -20 = -40dp. Because the offsets do not
        // shrink the layout, about 40dp is left empty below it.
        Box(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .offset(y = 2 * (-20).dp)
                .fillMaxWidth()
                .height(160.dp)
                .border(
                    width = 1.dp,
                    color = AppTheme.colors.border.primary,
                    shape = containerShape
                )
                .defaultPlaceholder(true)
                .clip(containerShape)
                .background(AppTheme.colors.background.primary)
        )
    }
}
