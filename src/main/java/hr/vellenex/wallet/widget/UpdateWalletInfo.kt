/*
 * Handles a widget tap by marking stored Available wallet info as refreshing, redrawing the
 * widget, then calling WalletWorker.schedulePeriodicWork. Loading and Unavailable states are left
 * unchanged.
 */
package hr.vellenex.wallet.widget

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback
import widget.glance.WalletGlanceWidget

class UpdateWalletInfo : ActionCallback {
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        val walletInfoStore = WalletInfoStateDefinition.getWalletDataStore(context)
        walletInfoStore.updateData({ walletInfo ->
            if (walletInfo is WalletInfo.Available) {
                walletInfo.copy(isRefreshing = true)
            } else {
                walletInfo
            }
        })

        // The redraw comes after updateData returns, which DataStore does only once the new value
        // is written.
        WalletGlanceWidget().update(context, glanceId)
        WalletWorker.schedulePeriodicWork(context, true)
    }
}
