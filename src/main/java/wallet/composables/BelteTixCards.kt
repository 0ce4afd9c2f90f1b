/*
 * Shows wallets as fixed-width cards, each with an optional organisation badge, the formatted
 * balance, the label and two buttons that hand the wallet or its id back to the caller.
 * BelteTixCards picks the layout by list size: a lone wallet becomes one padded card, and any
 * other count goes into a horizontal pager with a row of dots beneath it. One pager state is
 * remembered per composition and shared with every PageIndicatorItem, so the dot of the current
 * page can be highlighted.
 */
package wallet.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import app.text.text
import app.wallet2.WalletGroup
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.wallet.Wallet

/**
 * Renders one wallet in a 155 dp tall card of CardWidth; the caller's modifier comes before the
 * size, background and border, so padding passed in sits outside the card's border.
 */
@Composable
private fun BelteTixCard(
    wallet: Wallet,
    onSpendClick: (String) -> Unit,
    onDetailClick: (Wallet) -> Unit,
    modifier: Modifier = Modifier
    ) {
    Row(
        modifier = modifier
            .width(CardWidth)
            .height(155.dp)
            .background(
                color = AppTheme.colors.card.background,
                shape = AppTheme.shapes.card
            )
            .border(
                width = 3.dp,
                color = AppTheme.colors.card.border,
                shape = AppTheme.shapes.card
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Wallet type badge
            val chipText = when (wallet.organisationType) {
                // Only CSE and HR organisation types map to a badge string; any other value yields
                // an empty string, which the check below uses to skip the badge.
                WalletGroup.CSE -> stringResource(StringResources.wallet_type_cse)
                WalletGroup.HR -> stringResource(StringResources.wallet_type_hr)
                else -> ""
            }

            if (chipText.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .background(
                            color = AppTheme.colors.badge.background,
                            shape = AppTheme.shapes.card
                        )
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                ) {
                    text(
                        chipText,
                        color = AppTheme.colors.text.onBadge,
                        style = AppTheme.typography.badge
                    )
                }
            }

            // A null balance, like a null label below, is shown as an empty string.
            text(
                wallet.balance?.format() ?: "",
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.balance,
                modifier = Modifier.padding(top = 16.dp)
            )

            // Label
            text(
                wallet.label ?: "",
                color = AppTheme.colors.text.primary,
                style = AppTheme.typography.label.regular
            )

            Row(
                modifier = Modifier.padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Details button
                DSButton(
                    text = stringResource(StringResources.wallet_details),
                    style = ButtonStyle.Secondary,
                    onClick = { onDetailClick(wallet) }
                )

                // Spend passes only the wallet id, while Details passes the whole Wallet, matching
                // the two callback types.
                DSButton(
                    text = stringResource(StringResources.wallet_spend),
                    onClick = { onSpendClick(wallet.walletId) }
                )
            }
        }
        BoxWithConstraints(
            modifier = Modifier.clip(
                RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 12.dp,
                    bottomEnd = 12.dp,
                    bottomStart = 0.dp
                )
            )
        ) {
        }
    }
}

/**
 * Used both as the card width and as the pager's fixed page size, so each pager page holds exactly
 * one card.
 */
private val CardWidth = 300.dp

@Composable
fun BelteTixCards(
    wallets: List<Wallet>,
    onSpendClick: (String) -> Unit,
    onDetailClick: (Wallet) -> Unit,
    modifier: Modifier = Modifier
    ) {
    // Exactly one wallet gets a single card with 20 dp side padding and no dots; zero or several
    // wallets take the pager branch, where an empty list gives no pages and no dots.
    if (wallets.size == 1) {
        BelteTixCard(
            wallets[0],
            onSpendClick,
            onDetailClick,
            modifier = modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
        )

    } else {
        // The page count lambda reads wallets.size, so three wallets give pages 0 to 2 and three
        // dots in the row below.
        val pagerState = rememberPagerState(pageCount = { wallets.size })
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Pages are fixed at CardWidth with 8 dp gaps, and the 20 dp start padding matches the
            // side inset of the single-card layout.
            HorizontalPager(
                state = pagerState,
                contentPadding = PaddingValues(start = 20.dp, end = 12.dp),
                pageSize = PageSize.Fixed(CardWidth),
                pageSpacing = 8.dp,
                modifier = modifier
            ) { page ->
                BelteTixCard(wallets[page], onSpendClick, onDetailClick)
            }
            // The caller's modifier is applied to the pager only, not to the Column or this row.
            LazyRow(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                items(pagerState.pageCount) {
                    // Builds a PageIndicatorItem per dot around the shared pager state and calls
                    // its invoke operator with the item scope and the page index.
                    PageIndicatorItem(pagerState).invoke(this, it)
                }
            }
        }
    }
}
