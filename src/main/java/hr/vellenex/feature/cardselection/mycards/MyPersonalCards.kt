package hr.vellenex.feature.cardselection.mycards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString

import app.navigation.back.BackHandler
import app.navigation.back.DSTitleHeader
import app.resources2.StringResources
import app.ui.common.clickableRipple
import app.ui.list.BankAccountListItem
import app.ui.list.CreditCardListItem
import compose.list.DSActionListItem
import compose.list.DSDefaultListSection
import theme.ThemeTokens

import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.feature.cardselection.mycards.MyCardsViewModel.ScreenItem
import hr.vellenex.feature.cardselection.mycards.MyCardsViewModel.ScreenItem.AddItem
import hr.vellenex.feature.cardselection.mycards.MyCardsViewModel.ScreenItem.AddItem.AddBeneficiaryItem
import hr.vellenex.feature.cardselection.mycards.MyCardsViewModel.ScreenItem.AddItem.AddCardItem
import hr.vellenex.feature.cardselection.mycards.MyCardsViewModel.ScreenItem.BeneficiaryItem
import hr.vellenex.feature.cardselection.mycards.MyCardsViewModel.ScreenItem.CardItem
import hr.vellenex.feature.cardselection.mycards.MyCardsViewModel.ScreenItem.SectionItem

/**
 * Draws the screen items in the order given, so section headers only group rows if the list
 * already places them ahead of their entries.
 */
@Composable
private fun MyPersonalCardsContent(
    screenItems: List<ScreenItem>,
    onAddBeneficiaryClick: () -> Unit,
    onAddCardClick: () -> Unit,
    onBankAccountClick: (BankAccount) -> Unit,
    onCreditCardClick: (CreditCard) -> Unit,
    onBackClick: () -> Unit,
) {
    // Status bar padding comes before fillMaxSize so the header sits below the status bar; the
    // bottom inset is left to the list.
    Column(
        modifier = Modifier
            .statusBarsPadding()
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        DSTitleHeader.titleHeader(
            title = stringResource(StringResources.my_personal_cards_title),
            backHandler = BackHandler.Classic(onBackClick),
        )

        // The navigation bar inset goes in as content padding, so the last row can scroll clear of
        // the bar while the list still draws behind it.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding(),
            ),
        ) {
            items(screenItems) { item ->
                when (item) {
                    is SectionItem -> {
                        DSDefaultListSection(AnnotatedString(stringResource(item.titleRes)))
                    }
                    is BeneficiaryItem -> {
                        // This screen only lists entries, so nothing is shown as selected; the
                        // validation mark comes from the account itself.
                        BankAccountListItem(
                            account = item.account,
                            isSelected = false,
                            isValidated = item.account.isValidated,
                            onClick = { onBankAccountClick(item.account) },
                        )
                    }
                    is CardItem -> {
                        CreditCardListItem(
                            account = item.creditCard,
                            isSelected = false,
                            isDefault = true,
                            onClick = { onCreditCardClick(item.creditCard) },
                        )
                    }
                    is AddItem -> {
                        DSActionListItem(
                            shape = ThemeTokens.DefaultShape5,
                            content = AnnotatedString(stringResource(item.titleRes)),
                            modifier = Modifier.clickableRipple {
                                // Each AddItem subtype maps to its own callback, and the row
                                // itself carries no payload.
                                when (item) {
                                    is AddBeneficiaryItem -> onAddBeneficiaryClick()
                                    is AddCardItem -> onAddCardClick()
                                }
                            },
                        )
                    }
                }
            }
        }
    }
}
