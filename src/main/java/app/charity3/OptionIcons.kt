/*
 * Provides one RowScope composable per horizontal-list action, each drawing a labelled icon entry
 * through DSHorizontalListIconItem with a fixed icon and a localized label. Every function takes
 * only a click callback and passes it through unchanged, so the caller places these inside a Row
 * and decides what each tap does. Only topUpDisableOption sets colors and an overlay; all the
 * others rely on the item's defaults. Some actions share an icon and differ only in their label.
 */
package app.charity3

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources2.StringResources.ResourceIds
import compose.list.DSHorizontalListIconItem
import designsystem.theme.ThemeTokens

/**
 * The RowScope receiver means these can only be called from inside a Row's content lambda.
 * stringResource reads the label during composition, so it follows the current configuration.
 */
@Composable
fun RowScope.archiveOption(onClick: () -> Unit) {
    DSHorizontalListIconItem(icon = ThemeTokens.Icon2.Archive, text = stringResource(ResourceIds.option_archive), onClick = onClick)
}

@Composable
fun RowScope.bankStatementsOption(onClick: () -> Unit) {
    DSHorizontalListIconItem(icon = ThemeTokens.Icon2.Releve, text = stringResource(ResourceIds.option_bank_statements), onClick = onClick)
}

@Composable
fun RowScope.contributeOption(onClick: () -> Unit) {
    // This icon is read from ThemeTokens directly rather than from ThemeTokens.Icon2, and
    // creditOption uses the same one, so the two entries differ only by label.
    DSHorizontalListIconItem(icon = ThemeTokens.Contribute, text = stringResource(ResourceIds.option_contribute), onClick = onClick)
}

@Composable
fun RowScope.creditOption(onClick: () -> Unit) {
    DSHorizontalListIconItem(icon = ThemeTokens.Contribute, text = stringResource(ResourceIds.option_credit), onClick = onClick)
}

@Composable
fun RowScope.detailOption(onClick: () -> Unit) {
    DSHorizontalListIconItem(icon = ThemeTokens.Icon2.Information, text = stringResource(ResourceIds.option_detail), onClick = onClick)
}

@Composable
fun RowScope.eligibilityOption(onClick: () -> Unit) {
    DSHorizontalListIconItem(icon = ThemeTokens.Icon2.Cards, text = stringResource(ResourceIds.option_eligibility), onClick = onClick)
}

@Composable
fun RowScope.lockOption(onClick: () -> Unit) {
    DSHorizontalListIconItem(icon = ThemeTokens.Icon2.Lock, text = stringResource(ResourceIds.option_lock), onClick = onClick)
}

@Composable
fun RowScope.mapOption(onClick: () -> Unit) {
    DSHorizontalListIconItem(icon = ThemeTokens.Icon2.Plans, text = stringResource(ResourceIds.option_map), onClick = onClick)
}

@Composable
fun RowScope.moreOption(onClick: () -> Unit) {
    DSHorizontalListIconItem(icon = ThemeTokens.Icon2.Dots, text = stringResource(ResourceIds.option_more), onClick = onClick)
}

@Composable
fun RowScope.paymentOption(onClick: () -> Unit) {
    // spendOption draws the same CardUse icon.
    DSHorizontalListIconItem(icon = ThemeTokens.Icon2.CardUse, text = stringResource(ResourceIds.option_payment), onClick = onClick)
}

@Composable
fun RowScope.refundOption(onClick: () -> Unit) {
    // unarchiveOption reuses this Refund icon with its own label.
    DSHorizontalListIconItem(icon = ThemeTokens.Icon2.Refund, text = stringResource(ResourceIds.option_refund), onClick = onClick)
}

@Composable
fun RowScope.spendOption(onClick: () -> Unit) {
    DSHorizontalListIconItem(icon = ThemeTokens.Icon2.CardUse, text = stringResource(ResourceIds.option_spend), onClick = onClick)
}

/**
 * Same icon and label as topUpEnableOption; only the tints, background and trailing
 * IconItemComposables.circleIconLambda differ, so the two states read alike. onClick is still passed through
 * here. The function takes no Modifier, which is why the lint check is silenced.
 */
@SuppressLint("ComposeModifierMissing")
@Composable
fun RowScope.topUpDisableOption(onClick: () -> Unit) {
    // The colors are read from ThemeTokens.AppTheme during composition. The background takes the
    // secondary text color token, and the overlay adds IconItemComposables.circleIconLambda on top
    // of the item.
    DSHorizontalListIconItem(
        icon = ThemeTokens.Icon2.LinkCard,
        text = stringResource(ResourceIds.option_top_up),
        onClick = onClick,
        iconColor = ThemeTokens.AppTheme.colors.icon.primary,
        textColor = ThemeTokens.AppTheme.colors.text.primary,
        backgroundColor = ThemeTokens.AppTheme.colors.text.secondary,
        overlay = IconItemComposables.circleIconLambda,
    )
}

@Composable
fun RowScope.topUpEnableOption(onClick: () -> Unit) {
    // This version keeps DSHorizontalListIconItem's default colors and adds no overlay, so the
    // caller picks it or topUpDisableOption to show the state.
    DSHorizontalListIconItem(icon = ThemeTokens.Icon2.LinkCard, text = stringResource(ResourceIds.option_top_up), onClick = onClick)
}

@Composable
fun RowScope.unarchiveOption(onClick: () -> Unit) {
    DSHorizontalListIconItem(icon = ThemeTokens.Icon2.Refund, text = stringResource(ResourceIds.option_unarchive), onClick = onClick)
}

@Composable
fun RowScope.unlockOption(onClick: () -> Unit) {
    // This entry pairs with lockOption, which shows the Lock icon instead of Unlock.
    DSHorizontalListIconItem(icon = ThemeTokens.Icon2.Unlock, text = stringResource(ResourceIds.option_unlock), onClick = onClick)
}
