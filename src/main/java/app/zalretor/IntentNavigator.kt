package app.zalretor

import android.content.Context
import app.navigation.HomeAction
import app.navigation.IntentProvider
import app.navigation.OpenHomeTab
import hr.vellenex.main.activities.main.HomeOnBoardingActivity
import hr.vellenex.main.activities.main.MainActivity

/**
 * Each supplier wraps intent creation in an IntentProvider, so the intent is built from the held
 * context only when the provider is invoked.
 */
class IntentNavigator(private val context: Context) {

    fun actionSupplier(action: OpenHomeTab) = IntentProvider {
        MainActivity.newTabIntent(context = context, featureId = action.featureId)
    }

    fun parameterSupplier(parameter: HomeAction) = IntentProvider {
        MainActivity.newHomeActionIntent(
            context = context,
            isShouldDisplayBiometricsPopup = parameter.isShouldDisplayBiometricsPopup,
        )
    }

    fun homeOnBoardingSupplier() = IntentProvider {
        HomeOnBoardingActivity.newIntent(context = context)
    }
}
