/*
 * Turns a path object into a TabScreen that opens either as an activity through getIntent or as a
 * fragment through getFragment, both built on each call from the same path values.
 */
package app.evvino.navigation

import android.content.Context
import android.content.Intent
import app.navigation.TabScreen
import hr.vellenex.core.zalretor.EvviNo
import hr.vellenex.core.zalretor.SingleMerchantMap
import hr.vellenex.map.EvviNoActivity
import hr.vellenex.map.EvviNoFragment

class EvviNoNavigator(private val context: Context) {
    fun createMapScreen(path: EvviNo) = object : TabScreen {
        // Only the first wallet's walletId is preselected, and an empty wallets list gives null.
        override fun getIntent() = EvviNoActivity.Companion.newIntent(
                context = context,
                source = path.source,
                preSelectedWalletId = path.wallets.firstOrNull()?.walletId
        )

        override fun getFragment() = EvviNoFragment.Companion.newInstance(
                source = path.source,
                preSelectedWalletId = path.wallets.firstOrNull()?.walletId
        )
    }

    /**
     * Only merchantUuid is forwarded, and context is needed just for the intent.
     */
    fun createMapScreenForSource(path: SingleMerchantMap)  = object : TabScreen {
        override fun getIntent() = EvviNoActivity.Companion.newIntentForMerchant(
                context = context,
                merchantUuid = path.merchantUuid
        )

        override fun getFragment() = EvviNoFragment.Companion.newMerchantInstance(
                merchantUuid = path.merchantUuid
        )


    }
}
