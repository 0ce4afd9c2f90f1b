package widget.glance

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import hr.vellenex.wallet.widget.WalletWorker

/** The home-screen host's entry to the wallet widget: it draws WalletGlanceWidget and starts its refresh. */
class WalletGlanceWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = WalletGlanceWidget()

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        WalletWorker.schedulePeriodicWork(context, false)
    }
}
