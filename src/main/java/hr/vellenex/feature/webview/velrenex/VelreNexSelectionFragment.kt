/*
 * Shows the selection screen inside a scaffold and turns each chosen card into a navigation. The
 * wallet list comes from the BelteTixSource view model, and the screen reports taps through a
 * callback. Each card kind maps to a destination, which the injected Navigator turns into an
 * intent that is started.
 */
package hr.vellenex.feature.webview.velrenex

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.base.activity.ScaffoldFragment
import app.velrenex.ui.VelreNexSelection
import app.navigation.VelreNex
import app.navigation.NavDestination
import app.navigation.Navigator
import app.navigation.WalletVelreNex
import app.toast.SheetContentHost
import app.toast.ToastSheetState
import beltetix.BelteTixSource
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class VelreNexSelectionFragment : ScaffoldFragment() {

    /**
     * Koin resolves BelteTixSource as a view model scoped to this fragment, so it survives
     * configuration changes.
     */
    private val viewModel by viewModel<BelteTixSource>()

    private val navigator by inject<Navigator>()

    /**
     * Resolves the destination to an intent through the navigator and launches it from this
     * fragment.
     */
    private fun navigateTo(destination: NavDestination) {
        val intent = navigator.intentFor(destination)
        startActivity(intent)
    }

    @Composable
    override fun SheetContentHost.drawContent(scaffoldState: ToastSheetState) {
        // Each card kind has its own destination: the discounted store opens the default VelreNex,
        // history passes "history", and a wallet card passes its walletId. The content also gets
        // an extra 50dp of bottom padding beyond the system bar insets.
        VelreNexSelection(viewModel.wallets, onCardSelected = {item ->
            when (item) {
                is GiftItemType.DiscountedStoreItem -> navigateTo(VelreNex())
                is GiftItemType.GiftHistoryItem -> navigateTo(VelreNex("history"))
                is GiftItemType.WalletItem -> navigateTo(WalletVelreNex(item.wallet.walletId))
            }

        }, Modifier.systemBarsPadding().navigationBarsPadding().padding(bottom = 50.dp))

    }

}
