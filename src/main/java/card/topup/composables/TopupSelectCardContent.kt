package card.topup.composables

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.navigation.back.BackHandler
import app.navigation.back.titleHeader
import app.resources2.StringResources
import app.ui.common.clickableRipple
import app.ui.list.CreditCardListItem
import cta.ButtonSize
import cta.ButtonStyle
import cta.DSButton
import compose.list.DSActionListItem
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.cashin.CreditCard

/**
 * Stateless screen: the caller owns the card list, the selection and whether confirming is
 * allowed. A card is highlighted when it equals selectedCard, so CreditCard equality decides the
 * match, and a selection matching no listed card highlights nothing. With an empty list only the
 * "Add card" row appears. The footer button's look follows selectedCard, while its clickability
 * follows isButtonEnabled, so the caller has to keep the two in step. The list takes the remaining
 * height, keeping the button at the bottom.
 */
@Composable
fun TopupSelectCardContent(
    cards: List<CreditCard>, // List of existing credit cards
    selectedCard: CreditCard?,
    isButtonEnabled: Boolean,
    onCardValidated: () -> Unit,
    onBackPressed: () -> Unit,
    onAddCardClicked: () -> Unit,
    onCardClicked: (CreditCard) -> Unit,
    modifier: Modifier = Modifier,
) {
    // System back and the header arrow both call onBackPressed. While this screen is shown, the
    // default back navigation is replaced by that callback.
    BackHandler(
        onBack = onBackPressed
    )

    // Main UI structure
    Column(
        modifier = modifier
            .background(AppTheme.colors.background.primary) // Set background color
            .fillMaxSize() // Occupy full screen
            .systemBarsPadding(), // Add padding for system bars
        verticalArrangement = Arrangement.Top, // Align items to the top
        horizontalAlignment = Alignment.Start // Align items to the start
    ) {
        // Header for the Top-up screen
        titleHeader(
            title = stringResource(StringResources.ResourceIds.topup_select_card_title),
            backHandler = BackHandler.Classic(onBackPressed)
        )

        // LazyColumn for displaying a scrollable list of cards
        LazyColumn(modifier = Modifier.weight(1f)) {
            // Iterate over the list of credit cards
            items(cards) { card ->
                // Create a clickable credit card item
                CreditCardListItem(
                    card = card,
                    modifier = Modifier.clickableRipple { onCardClicked(card) }, // Handle card click
                    enabled = card == selectedCard,
                )
            }

            // Item with the "Add card" action
            item {
                // "Add a new card" button
                DSActionListItem(
                    icon = Icon2.CardAddNew,
                    title = AnnotatedString(stringResource(StringResources.ResourceIds.add_card)),
                    modifier = Modifier.clickableRipple { onAddCardClicked() },
                )
            }
        }

        // Footer button to validate card selection
        DSButton(
            text = stringResource(StringResources.ResourceIds.topup_select_card_confirm),
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            style = if (selectedCard != null) ButtonStyle.Primary else ButtonStyle.Disabled,
            size = ButtonSize.Large,
            onClick = { if (isButtonEnabled) onCardValidated() }, // Handle validation
        )
    }
}
