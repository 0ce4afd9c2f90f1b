/*
 * Builds navigation targets for the card features, each from the Activity's own intent factory and
 * the held Context. The order, smart-cards and top-up targets are IntentProvider lambdas, so each
 * Intent is built only when its provider is invoked, not when the provider is requested. The
 * advantages target is a ComposableScreen that passes the caller's callbacks on to
 * CardAdvantagesScreen.
 */
package app.card.navigation

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.navigation.CardAdvantages
import app.navigation.ComposableScreen
import app.navigation.IntentProvider
import app.navigation.TopupConfiguration
import cardorder.CardAdvantagesScreen
import hr.vellenex.core.zalretor.SmartCardsList
import hr.vellenex.core.remotemodels.welrarix.OrderSettings
import hr.vellenex.feature.card.add.OrderCardActivity
import hr.vellenex.feature.card.list.SmartCardsActivity
import hr.vellenex.feature.card.topup.TopupConfigurationActivity

class CardNavigation(private val context: Context) {
    fun orderCardIntentProvider(params: OrderSettings): IntentProvider = IntentProvider { createOrderCardIntent(params) }

    fun cardAdvantagesContent(params: CardAdvantages): ComposableScreen = CardAdvantagesContent(params)

    /**
     * The return type is inferred as IntentProvider from the lambda.
     */
    fun smartCardsIntentProvider(params: SmartCardsList) = IntentProvider { createSmartCardsIntent(params) }

    fun topupIntentProvider(params: TopupConfiguration): IntentProvider = IntentProvider { createTopupIntent(params) }

    private fun createOrderCardIntent(params: OrderSettings): Intent =
        OrderCardActivity.createIntentForSettings(context, params)

    private fun createSmartCardsIntent(params: SmartCardsList): Intent =
        SmartCardsActivity.newIntent(context, params)

    /**
     * Only lunchrCard is read from TopupConfiguration, so its other properties do not reach the
     * top-up screen.
     */
    private fun createTopupIntent(params: TopupConfiguration): Intent =
        TopupConfigurationActivity.createIntent(context, params.lunchrCard)

    /**
     * Keeps the CardAdvantages value and reads its callbacks on each composition, so the screen
     * always gets the handlers given to cardAdvantagesContent.
     */
    private class CardAdvantagesContent(private val cardAdvantages: CardAdvantages): ComposableScreen {
        @Composable
        override fun Content(modifier: Modifier) {
            CardAdvantagesScreen(
                onCardOrdered = cardAdvantages.onCardOrdered,
                onCardOrderedCanceled = cardAdvantages.onCardOrderedCanceled,
                modifier = modifier,
                onSecondaryClick = cardAdvantages.onLaterClicked
            )
        }
    }
}
