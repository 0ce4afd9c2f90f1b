/*
 * Renders a wallet detail panel: a header with avatar, wallet name and balance, then a bordered
 * card whose content follows the load state. The public entry point unpacks a view model
 * ScreenState into plain arguments, and the private overload lays out the header and passes state,
 * account fields and callbacks to WalletDetail. WalletDetail builds one card modifier and picks
 * error, loading or loaded content, so all three fill the same bordered box. Reload and copy are
 * only forwarded as callbacks, and nothing here holds state.
 */
package wallet.detail2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.ui.list2.IconAvatar
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import app.ui.common.defaultPlaceholder
import app.resources2.StringResources.ResourceIds
import app.ui.sizes.IconSize
import app.text.text
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import wallet.detail.WalletDetailViewModel

/**
 * Error content for the card. The given modifier carries the card border and minimum height, and
 * CenterVertically inside spacedBy centres the three children within that height while keeping 8dp
 * between them.
 */
@Composable
private fun WalletDetailError(
    message: String?,
    onReloadClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A fixed decorative string is drawn larger than body text by overriding only the font
        // size of the large body style.
        text(
            text = "\uD83D\uDE2C", style = AppTheme.typography.body.large.regular.copy(
                fontSize = 30.sp
            )
        )
        // A null message is shown as empty text instead of being left out.
        text(
            text = message ?: "",
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.body.medium.regular
        )
        // The button only forwards the click, so what a reload does is up to the caller's
        // onReloadClicked.
        DSButton(
            text = stringResource(id = ResourceIds.walletDetailReload),
            style = ButtonStyle.Text,
            size = ButtonSize2.Medium,
            icon = Icon2.History,
            onClick = onReloadClicked
        )
    }
}

/**
 * The header sits above the card. A null subtitle is rendered as empty text, so the 4dp-padded
 * line stays in the layout.
 */
@Composable
private fun WalletDetailHeader(title: String, subtitle: String?) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IconAvatar(
            icon = Icon2.Wallet,
            size = IconSize.Large,
            backgroundColor = AppTheme.colors.decorative.wallet.primary.avatar
        )
        text(
            modifier = Modifier.padding(top = 12.dp),
            text = title,
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.heading.medium
        )
        text(
            modifier = Modifier.padding(top = 4.dp),
            text = subtitle ?: "",
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.body.medium.regular
        )
    }
}

/**
 * Copies each ScreenState field into the private overload below, so the rest of the file works on
 * plain values plus LoadState.
 */
@Composable
fun WalletDetailLayout(
    screenState: WalletDetailViewModel.ScreenState,
    onReloadClicked: () -> Unit,
    onCopyClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    WalletDetailLayout(
        walletName = screenState.walletName,
        walletBalance = screenState.walletBalance,
        beneficiary = screenState.beneficiary,
        iban = screenState.iban,
        bic = screenState.bic,
        errorMessage = screenState.errorMessage,
        state = screenState.state,
        onReloadClicked = onReloadClicked,
        onCopyClicked = onCopyClicked,
        modifier = modifier
    )
}

/**
 * Places the header and the detail card in one full-width surface column, with 16dp inner padding
 * and 24dp between them. The caller's modifier comes first, so its constraints apply before the
 * width, background and padding added here.
 */
@Composable
private fun WalletDetailLayout(
    walletName: String,
    walletBalance: String?,
    beneficiary: String?,
    iban: String?,
    bic: String?,
    errorMessage: String?,
    state: WalletDetailViewModel.LoadState,
    onReloadClicked: () -> Unit,
    onCopyClicked: () -> Unit,
    modifier: Modifier = Modifier
) {

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background.surface)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // walletBalance is passed as the subtitle. walletName is non-null, so the title always has
        // a value.
        WalletDetailHeader(title = walletName, subtitle = walletBalance)
        WalletDetail(
            state = state,
            beneficiary = beneficiary,
            iban = iban,
            bic = bic,
            errorMessage = errorMessage,
            onReloadClicked = onReloadClicked,
            onCopyClicked = onCopyClicked,
        )
    }
}

@Composable
private fun WalletDetail(
    state: WalletDetailViewModel.LoadState,
    beneficiary: String?,
    iban: String?,
    bic: String?,
    errorMessage: String?,
    onReloadClicked: () -> Unit,
    onCopyClicked: () -> Unit,
) {
    // Built once and handed to whichever branch is drawn, so error, loading and loaded content
    // share the same full width, 176dp minimum height, 1dp subtle border and 16dp inner padding.
    // The card therefore keeps its frame when switching states. Padding comes after the border, so
    // content is inset inside the border line.
    val modifier = Modifier
        .fillMaxWidth()
        .heightIn(min = 176.dp)
        .border(1.dp, AppTheme.colors.border.subtle, shape = AppTheme.shapes.medium)
        .padding(16.dp)
    // Each listed LoadState maps to one content composable. Any other value falls into the empty
    // else branch, and since the modifier is only used inside the branches, not even the card
    // border is drawn.
    when (state) {
        WalletDetailViewModel.LoadState.ERROR -> {
            WalletDetailError(
                message = errorMessage, onReloadClicked = onReloadClicked, modifier = modifier
            )
        }

        WalletDetailViewModel.LoadState.LOADING -> {
            WalletDetailLoading(modifier = modifier)
        }

        WalletDetailViewModel.LoadState.LOADED -> {
            WalletDetailLoaded(
                beneficiary = beneficiary,
                iban = iban,
                bic = bic,
                modifier = modifier,
                onCopyClicked = onCopyClicked
            )
        }

        else -> {}
    }
}

/**
 * Shows the three account fields in a column, with the copy button placed over the same Box at its
 * top-end corner. onCopyClicked takes no argument, so the caller decides what gets copied.
 */
@Composable
private fun WalletDetailLoaded(
    beneficiary: String?,
    iban: String?,
    bic: String?,
    modifier: Modifier = Modifier,
    onCopyClicked: () -> Unit,
) {
    // A Box, not a Row, lets the button overlay the column instead of taking horizontal space from
    // it.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Null fields become empty strings, so each label shows even without a value. The
            // order is beneficiary, IBAN, BIC, the same as the loading skeleton.
            WalletDetailLoadedItem(stringResource(id = ResourceIds.walletDetailBeneficiary), beneficiary ?: "")
            WalletDetailLoadedItem(stringResource(id = ResourceIds.walletDetailIban), iban ?: "")
            WalletDetailLoadedItem(stringResource(id = ResourceIds.walletDetailBic), bic ?: "")
        }
        DSButton(
            text = stringResource(id = ResourceIds.walletDetailCopy),
            modifier = Modifier.align(Alignment.TopEnd),
            style = ButtonStyle.Text,
            size = ButtonSize2.Small,
            onClick = onCopyClicked
        )
    }
}

/**
 * One label and value pair: a small strong label in the secondary colour above the value in the
 * primary colour, 4dp apart.
 */
@Composable
private fun WalletDetailLoadedItem(label: String, value: String) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        text(
            text = label,
            color = AppTheme.colors.text.secondary,
            style = AppTheme.typography.body.small.strong
        )
        text(
            text = value,
            color = AppTheme.colors.text.primary,
            style = AppTheme.typography.body.medium.regular
        )
    }
}

/**
 * Skeleton of the loaded layout, with the same labels, spacing and order as WalletDetailLoaded but
 * a placeholder block for each value. The card therefore keeps its shape when data arrives.
 */
@Composable
private fun WalletDetailLoading(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Fixed widths of 150dp, 250dp and 100dp give the three placeholder bars different
        // lengths, with the IBAN the widest.
        WalletDetailLoadingItem(stringResource(id = ResourceIds.walletDetailBeneficiary), 150.dp)
        WalletDetailLoadingItem(stringResource(id = ResourceIds.walletDetailIban), 250.dp)
        WalletDetailLoadingItem(stringResource(id = ResourceIds.walletDetailBic), 100.dp)
    }
}

/**
 * Matches WalletDetailLoadedItem's label style and 4dp spacing. The value is replaced by a box of
 * the given width and 20dp height whose placeholder is always visible, since this item is only
 * composed in the loading branch.
 */
@Composable
private fun WalletDetailLoadingItem(label: String, width: Dp) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        text(
            text = label,
            color = AppTheme.colors.text.secondary,
            style = AppTheme.typography.body.small.strong
        )
        // Placeholder block standing in for the value while it loads
        Box(
            modifier = Modifier
                .size(width, 20.dp)
                .defaultPlaceholder(visible = true)
        )
    }
}
