package app.celebration

import android.content.Context
import android.content.Intent
import app.navigation.EmojiRain
import app.navigation.IntentProvider
import hr.vellenex.core.remotemodels.event.CelebratedObject
import hr.vellenex.core.ws.event.CelebrationModel
import hr.vellenex.emojirain.EmojiRainActivity

class EmojiRainLauncher(private val context: Context) {
    private fun createIntent(parameter: EmojiRain): Intent {
        // Exhaustive over CelebratedObject, so a new value will not compile until it is mapped
        // here; every branch passes the same id.
        val celebration = when (parameter.celebratedObject) {
            CelebratedObject.EVENT -> CelebrationModel.EventCelebration(parameter.id)
            CelebratedObject.ACTIVITY -> CelebrationModel.PraiseCelebration(parameter.id)
            CelebratedObject.UNKNOWN -> CelebrationModel.UnknownCelebration(parameter.id)
        }
        return EmojiRainActivity.createIntent(context, celebration)
    }

    /**
     * The intent is built only when the provider is invoked, not when createAction is called.
     */
    fun createAction(parameter: EmojiRain): IntentProvider = IntentProvider {
        createIntent(parameter)
    }
}
