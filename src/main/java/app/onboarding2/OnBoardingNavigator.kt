/*
 * Supplies an IntentProvider that builds the onboarding activity's intent from the held context.
 */
package app.onboarding2

import android.content.Context
import android.content.Intent
import app.navigation.IntentProvider
import hr.vellenex.onboarding.OnBoardingActivity

class OnBoardingNavigator(
    private val context: Context
) {

    fun createIntentProvider() = IntentProvider {
        // Built when the provider is invoked, not at creation.
        context.createOnBoardingIntent()
    }

    private fun Context.createOnBoardingIntent(): Intent =
        OnBoardingActivity.createIntent(context = this)

}
