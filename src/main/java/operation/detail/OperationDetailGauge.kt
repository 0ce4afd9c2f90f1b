/*
 * Draws how an operation is split across transfer targets. Each param is first turned into a UI
 * model whose bullet style depends on its target. When there is more than one entry, a
 * proportional bar is drawn, followed by one row per entry with a bullet and its labels. Every
 * color is read from AppTheme during composition, so the mapping helpers are composables too. Each
 * bar segment reuses its bullet's content or tint color, so the bar and the list match.
 */
package operation.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement.Absolute.spacedBy
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.wallet.WalletType

@Composable
internal fun OperationDetailGauge(gaugeParams: List<OperationDetailGaugeParams>, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Mapped here, inside the Column, because toUi reads theme colors and can only run in
        // composition.
        val uiParamsGaugeList = gaugeParams.map { it.toUi() }
        // A single entry would fill the whole bar, so the bar and its spacer appear only for two
        // or more entries. An empty list draws nothing.
        if (gaugeParams.size > 1) {
            OperationDetailGaugeBar(uiParamsGaugeList)
            // This adds to the Column's 8dp spacing, so the bar sits 8 + 8 + 8 = 24dp above the
            // first row.
            Spacer(modifier = Modifier.height(8.dp))
        }
        uiParamsGaugeList.forEach {
            OperationDetailGaugeItem(it)
        }
    }
}

/**
 * Wallet targets get a two-tone dot colored by wallet type. Cashback and Donation get a tinted
 * icon. Any other target gets a neutral dot.
 */
@Composable
private fun OperationDetailGaugeParams.toUi() = OperationDetailGaugeUiParams(
    bullet = when (transactionIcon) {
        is TransferTarget.Wallet -> {
            IconStyle.Colored(
                contentColor = transactionIcon.walletType.getContentColor(),
                backgroundColor = transactionIcon.walletType.getBackgroundColor(),
            )
        }

        TransferTarget.Cashback -> {
            IconStyle.Icon(
                icon = Icon2.Cashback,
                tintColor = AppTheme.colors.category.cashback.content,
            )
        }

        TransferTarget.Donation -> {
            IconStyle.Icon(
                icon = Icon2.Donation,
                tintColor = AppTheme.colors.category.gift.content,
            )
        }

        else -> {
            // Fallback for targets not matched above, using the same neutral pair as
            // WalletType.OTHER.
            IconStyle.Colored(
                contentColor = AppTheme.colors.text.neutral,
                backgroundColor = AppTheme.colors.surface.neutral,
            )
        }
    },
    percent = percent,
    operationDetailGaugeLineParams = operationDetailGaugeLineParams,
)

@Composable
private fun OperationDetailGaugeBar(list: List<OperationDetailGaugeUiParams>) {
    Row(
        horizontalArrangement = spacedBy(4.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The bullet check covers both IconStyle cases, so every segment gets a color.
        list.forEach { item ->
            val color = when (item.bullet) {
                is IconStyle.Colored -> item.bullet.contentColor
                is IconStyle.Icon -> item.bullet.tintColor
            }
            // Weights are relative, so percents need not add up to 100. For example, 30 and 70
            // split the width left after the 4dp gaps 3:7. Modifier.weight rejects values of zero
            // or less.
            Box(
                modifier = Modifier
                    .weight(item.percent)
                    .height(8.dp)
                    .background(color, CircleShape),
            )
        }
    }
}

@Composable
private fun OperationDetailGaugeItem(item: OperationDetailGaugeUiParams) {
    Row(
        horizontalArrangement = spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        OperationDetailGaugeItemBullet(item.bullet)
        // Only the main and origin label components are passed on to the line.
        OperationDetailGaugeLine(item.operationDetailGaugeLineParams.mainLabelComponents, originLabelComponents = item.operationDetailGaugeLineParams.originLabelComponents)
    }
}

@Composable
private fun OperationDetailGaugeItemBullet(bullet: IconStyle) {
    when (bullet) {
        is IconStyle.Colored -> {
            // Paints a 16dp background circle, insets it by 4dp on each side, then paints an inner
            // content dot of 16 − 2×4 = 8dp.
            Box(
                modifier = Modifier
                    .size(16.dp)
                    .background(bullet.backgroundColor, CircleShape)
                    .padding(4.dp)
                    .background(bullet.contentColor, CircleShape),
            )
        }

        is IconStyle.Icon -> {
            // The null contentDescription marks the icon as decorative, and the tint recolors it
            // to the target's color.
            Image(
                modifier = Modifier.size(16.dp),
                painter = bullet.icon.painter(),
                contentDescription = null,
                colorFilter = ColorFilter.tint(bullet.tintColor),
            )
        }
    }
}

@Composable
private fun WalletType.getContentColor() =
    when (this) {
        // This when has no else, so adding a WalletType constant stops compilation until it is
        // mapped here and in getBackgroundColor.
        WalletType.CURRENCY -> AppTheme.colors.category.currency.content
        WalletType.POT -> AppTheme.colors.savings.pot.content
        WalletType.GIFT -> AppTheme.colors.category.gift.content
        // SUBVENTION shares the gift palette with GIFT.
        WalletType.SUBVENTION -> AppTheme.colors.category.gift.content
        WalletType.MOBILITY -> AppTheme.colors.category.mobility.content
        WalletType.MEAL_VOUCHER -> AppTheme.colors.category.mealVoucher.content
        WalletType.OTHER -> AppTheme.colors.text.neutral
    }

@Composable
private fun WalletType.getBackgroundColor() =
    when (this) {
        WalletType.CURRENCY -> AppTheme.colors.category.currency.background
        WalletType.POT -> AppTheme.colors.savings.pot.background
        WalletType.GIFT -> AppTheme.colors.category.gift.background
        // Kept in step with getContentColor so each wallet type pairs matching content and
        // background colors.
        WalletType.SUBVENTION -> AppTheme.colors.category.gift.background
        WalletType.MOBILITY -> AppTheme.colors.category.mobility.background
        WalletType.MEAL_VOUCHER -> AppTheme.colors.category.mealVoucher.background
        WalletType.OTHER -> AppTheme.colors.surface.neutral
    }
