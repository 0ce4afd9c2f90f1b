/*
 * Shows a wallet type as an icon avatar, using Large size by default. The icon comes from the
 * wallet type, with its secondary colour resource as the background and its primary colour
 * resource as the tint.
 */
package app.ui.components2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import hr.vellenex.core.remotemodels.wallet.WalletType
import ui.icons.walletIcon

/**
 * Present a [Avatar] based on a [WalletType]
 */
@Composable
fun WalletAvatar(
    walletType: WalletType,
    modifier: Modifier = Modifier,
    avatarSize: IconSize = IconSize.Large
) {
    IconAvatar(
        icon = walletType.walletIcon(),
        size = avatarSize,
        modifier = modifier,
        backgroundColor = colorResource(walletType.assets.secondaryColor),
        tint = colorResource(walletType.assets.primaryColor),
    )
}
