/*
 * Renders one onboarding card for a wallet event by picking a composable that matches the event's
 * type. Every card gets the same padding. Each click hands the same event back through
 * onItemClicked, so the caller decides what happens next.
 */
package ui.onboarding

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.charity3.EligibilityOnboardingItem
import app.charity3.MapOnboardingItem
import app.charity3.MealVoucherFAQOnboardingItem
import app.charity3.MobilityFAQOnboardingItem
import app.charity3.OnlineBrandOnboardingItem
import app.charity3.PhysicalGiftOnboardingItem
import hr.vellenex.wallet.main.WalletEvent

@Composable
fun WalletOnBoardingItem(item: WalletEvent, onItemClicked: (WalletEvent) -> Unit) {
    // Padding shared by all cards: 20dp on each side and 10dp below.
    val modifier = Modifier
        .padding(horizontal = 20.dp)
        .padding(bottom = 10.dp)
    // The when is used as a statement, so any event type without a branch renders nothing.
    when (item) {
        is WalletEvent.CheckEligibility -> {
            // This is the only card that also receives the event itself.
            EligibilityOnboardingItem(
                item,
                modifier = modifier,
                onClick = { onItemClicked(item) },
            )
        }

        is WalletEvent.VelreNex -> {
            PhysicalGiftOnboardingItem(
                modifier = modifier,
                onClick = { onItemClicked(item) },
            )
        }

        is WalletEvent.MapView -> {
            MapOnboardingItem(
                modifier = modifier,
                onClick = { onItemClicked(item) },
            )
        }

        // Loading and Refresh are matched by equality rather than by type.
        WalletEvent.Loading -> {
            MobilityFAQOnboardingItem(
                modifier = modifier,
                onClick = { onItemClicked(item) },
            )
        }

        // Clicking this card passes Refresh back to the caller.
        WalletEvent.Refresh -> {
            MealVoucherFAQOnboardingItem(
                modifier = modifier,
                onClick = { onItemClicked(item) },
            )
        }

        is WalletEvent.Online -> {
            // The card gets the brand carried by the Online event.
            OnlineBrandOnboardingItem(
                modifier = modifier,
                brand = item.brand,
                onClick = { onItemClicked(item) },
            )
        }
    }
}
