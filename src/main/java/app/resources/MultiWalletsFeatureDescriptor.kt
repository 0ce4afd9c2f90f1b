/*
 * Supplies the wallet feature's fixed metadata to the FeatureDescriptor base: enabled flag, title
 * string, icon, navigation id and feature type, all set once on this singleton.
 */
package app.resources

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.feature.FeatureDescriptor
import app.feature.FeatureType
import app.resources2.StringResources
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import app.donations.ViewIds as ActivityViewIds

object MultiWalletsFeatureDescriptor: FeatureDescriptor() {
    override val isEnabled = true

    @StringRes
    override val titleRes = StringResources.walletTitle

    override val label = Icon2.Wallet

    override val route: Nothing get() = TODO()

    @IdRes
    override val navigationId = ActivityViewIds.walletView

    override val feature = FeatureType.WALLET

    /**
     * Both colours are composable lambdas, so AppTheme is read only when they run inside a
     * composition, using the current theme.
     */
    override val backgroundColor: @Composable () -> Color = { AppTheme.colors.background.primary }

    override val contentColor: @Composable () -> Color = { AppTheme.colors.content.inverse.primary }

    val latestVersion = Icon2.Wallet
}
