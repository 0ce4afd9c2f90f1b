/*
 * Builds IntentProvider values for the main screen, opened either on a feature tab or with a
 * biometrics-popup flag, and for the home onboarding screen. Each lambda keeps this module's
 * Context and the given argument, and builds its intent only when it is invoked.
 */
package app.zalretor

import android.content.Context
import app.navigation.HomeAction
import app.navigation.IntentProvider
import app.navigation.OpenHomeTab
import hr.vellenex.main.activities.main.HomeOnBoardingActivity
import hr.vellenex.main.activities.main.MainActivity

class AppModule(private val context: Context) {

    fun actionSupplier(action: OpenHomeTab) = IntentProvider {
        MainActivity.createFeatureIntent(context = context, featureDescriptor = action.featureId)
    }

    fun parameterSupplier(parameter: HomeAction) = IntentProvider {
        MainActivity.createIntent(
            context = context,
            shouldDisplayBiometricsPopup = parameter.isShouldDisplayBiometricsPopup,
        )
    }

    fun homeOnBoarding() = IntentProvider {
        HomeOnBoardingActivity.createIntent(context = context)
    }
}
