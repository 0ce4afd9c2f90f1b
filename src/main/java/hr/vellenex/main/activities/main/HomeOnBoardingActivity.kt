/*
 * Hosts the home onboarding content inside a scaffold activity under the "home_onboarding" route,
 * and its companion builds the explicit intent that opens it.
 */
package hr.vellenex.main.activities.main

import app.base.activity.ScaffoldActivity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.onboarding4.HomeOnBoarding
import app.toast.SheetContentHost

class HomeOnBoardingActivity : ScaffoldActivity() {
    override val route: String = "home_onboarding"

    @Composable
    override fun SheetContentHost.Content() {
        // The close callback finishes this activity, and the padding keeps the content clear of
        // the navigation bar.
        HomeOnBoarding(
            onCloseClicked = ::finish,
            modifier = Modifier
                .navigationBarsPadding()
        )
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, HomeOnBoardingActivity::class.java)
    }
}
