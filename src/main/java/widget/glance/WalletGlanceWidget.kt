/*
 * Glance app widget that keeps its state through WalletInfoStateDefinition and fills its content
 * with the shared wallet lambda from WalletWidgetComposables.
 */
package widget.glance

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import hr.vellenex.wallet.widget.WalletInfoStateDefinition

class WalletGlanceWidget: GlanceAppWidget() {
    override val stateDefinition = WalletInfoStateDefinition

    /**
     * Exact mode sets LocalSize to the widget's actual size in the host.
     */
    override val sizeMode: SizeMode = SizeMode.Exact

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        provideContent(WalletWidgetComposables.walletInfoLambda)
    }
}
