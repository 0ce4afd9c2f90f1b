/*
 * Sealed set of wallet menu entries, each giving the icon and string resource the screen uses to
 * build an action; only Beneficiary carries data, a mate whose full name fills its title.
 */
package app.beneficiary

import androidx.annotation.StringRes
import app.resources2.StringResources.ResourceIds
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.mate.Mate

sealed class WalletMenuItem(val icon: Icon2, @StringRes val title: Int) {

    internal data class Beneficiary(val beneficiary: Mate) :
        WalletMenuItem(Icon2.UserSend, ResourceIds.wallet_menu_beneficiary)

    internal object Details : WalletMenuItem(Icon2.ArrowRight, ResourceIds.wallet_menu_details)

    internal object Edit : WalletMenuItem(Icon2.Bank, ResourceIds.wallet_menu_edit)

    internal object Remove : WalletMenuItem(Icon2.Wallet, ResourceIds.wallet_menu_remove)
}
