/*
 * Abstract view model base that exposes a list of wallets.
 */
package beltetix

import app.profile.BaseViewModel
import hr.vellenex.core.remotemodels.wallet.Wallet

abstract class BelteTixSource : BaseViewModel() {

    abstract val wallets: List<Wallet>

}
