/*
 * Builds navigation targets for the charity screens from one stored Context. It offers intent
 * providers for the list and details activities, and a tab screen that pairs the list activity
 * intent with a fragment. Each lambda runs only when called, and each getFragment call creates a
 * new fragment.
 */
package charity

import android.content.Context
import android.content.Intent
import app.navigation.IntentProvider
import app.navigation.TabScreen
import hr.vellenex.charity.activities.CharityDetailsActivity
import hr.vellenex.charity.activities.main.CharityActivity
import hr.vellenex.charity.activities.main.CharityFragment

class CharityNavigator(
    private val context: Context
) {

    fun createCharityIntentProvider(): IntentProvider =
        IntentProvider { CharityActivity.createIntent(context) }

    fun createCharityDestinations(): TabScreen = object : TabScreen {
        override fun getIntent(): Intent = CharityActivity.createIntent(context)
        override fun getFragment(): CharityFragment = CharityFragment.create()
    }

    fun createCharityDetailsIntentProvider(charityId: String): IntentProvider =
        IntentProvider { CharityDetailsActivity.createIntent(context, charityId) }
}
