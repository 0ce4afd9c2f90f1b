package app.pulse

import android.content.Context
import app.navigation.IntentProvider
import app.navigation.PulseDestination
import hr.vellenex.pulse.view.PulseActivity

/** Navigation of the pulse surveys: a campaign opens in the pulse screen. */
class PulseModule(private val context: Context) {
    fun pulseProvider(destination: PulseDestination) = IntentProvider {
        PulseActivity.createCampaignIntent(context, destination.campaignId)
    }
}
