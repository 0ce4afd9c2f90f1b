/*
 * Renders a title header with back navigation above a scrolling list of screen items, turning each
 * one into a section heading, a bank account row, a credit card row or an add-action row. Rows
 * handle no taps themselves; each forwards its account, card or add kind to the matching callback
 * given by the caller. The column pads for the status bar, and the list adds bottom padding equal
 * to the navigation bar inset.
 */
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
import app.navigation.back.titleHeader
import app.resources2.StringResources
import app.ui.common.clickableRipple
import app.ui.list.BankAccountListItem
import app.ui.list.CreditCardListItem
import compose.list.DSActionListItem
import compose.list.DSDefaultListSection
import designsystem.theme.Icon2

import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.feature.cardselection.mycards.MyCardsViewModel.ScreenItem
import hr.vellenex.feature.cardselection.mycards.MyCardsViewModel.ScreenItem.AddItem
import hr.vellenex.feature.cardselection.mycards.MyCardsViewModel.ScreenItem.AddItem.AddBeneficiary as AddBeneficiaryItem
import hr.vellenex.feature.cardselection.mycards.MyCardsViewModel.ScreenItem.AddItem.AddCard as AddCardItem
import hr.vellenex.feature.cardselection.mycards.MyCardsViewModel.ScreenItem.Beneficiary as BeneficiaryItem
import hr.vellenex.feature.cardselection.mycards.MyCardsViewModel.ScreenItem.Card as CardItem
import hr.vellenex.feature.cardselection.mycards.MyCardsViewModel.ScreenItem.Section as SectionItem

/**
 * Holds no state: item order and grouping come entirely from screenItems, so headings appear
 * wherever the caller places Section entries.
 */
@Composable
fun MyPersonalCardsContent(
    screenItems: List<ScreenItem>,
    onAddBeneficiaryClick: () -> Unit,
    onAddCardClick: () -> Unit,
    onBankAccountClick: (BankAccount) -> Unit,
    onCreditCardClick: (CreditCard) -> Unit,
    onBackClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .statusBarsPadding()
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header sits outside the LazyColumn, so it stays fixed while the items scroll.
        titleHeader(
            title = stringResource(StringResources.my_personal_cards_title),
            backHandler = BackHandler.Classic(onBackClick),
        )

        // Only bottom content padding is set, sized to the current navigation bar height, so the
        // last row can scroll clear of the bar while earlier rows still pass beneath it.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding(),
            ),
        ) {
            // No key is given, so rows are identified by position, and inserting or removing an
            // entry shifts the identity of every later row.
            items(screenItems) { item ->
                when (item) {
                    is SectionItem -> {
                        // The section title is a string resource id resolved during composition
                        // and wrapped as AnnotatedString for the design-system heading.
                        DSDefaultListSection(AnnotatedString(stringResource(item.titleRes)))
                    }
                    is BeneficiaryItem -> {
                        BankAccountListItem(
                            account = item.account,
                            modifier = Modifier.clickableRipple { onBankAccountClick(item.account) },
                        )
                    }
                    is CardItem -> {
                        CreditCardListItem(
                            card = item.creditCard,
                            modifier = Modifier.clickableRipple { onCreditCardClick(item.creditCard) },
                        )
                    }
                    is AddItem -> {
                        // The icon is chosen by subtype: the add-card entry gets the new-card
                        // icon, and any other add entry falls back to the bank icon.
                        DSActionListItem(
                            icon = if (item is AddCardItem) Icon2.CardAddNew else Icon2.Bank,
                            title = AnnotatedString(stringResource(item.titleRes)),
                            modifier = Modifier.clickableRipple {
                                // The item is matched again inside the click lambda to choose
                                // which parameterless callback fires for this add entry.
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
