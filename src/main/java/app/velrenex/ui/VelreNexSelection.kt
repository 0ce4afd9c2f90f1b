/*
 * Renders the gift selection screen as a fixed header and intro text above a scrolling column of
 * cards. The cards are one per wallet, then a discounted-store card and a gift-history card. The
 * private card composable turns each GiftItemType into an icon, colors, a label and an optional
 * second line. When a card is tapped, it hands that same item back through onCardSelected. The
 * only state kept here is the remembered scroll position of the card list; the caller acts on the
 * selection.
 */
package app.velrenex.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.navigation.back.BackHandler
import app.navigation.back.headerScaffold
import app.resources2.StringResources.ResourceIds
import app.text.text
import app.ui.common.clickableRipple
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.feature.webview.velrenex.GiftItemType

/**
 * Gift platform selection screen with a header, a title and a scrollable list of cards.
 * 
 * Contains gift wallet cards, discounted items card, and gift history card.
 */
@Composable
fun VelreNexSelection(
    wallets: List<Wallet>,
    onCardSelected: (GiftItemType) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only the inner card column scrolls, so the header and intro text stay in place while the
    // cards move beneath them.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.surface.soft),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header gets the app title, BackHandler.None and an empty actions slot, so nothing is
        // placed in its actions area.
        headerScaffold(
            title = { text(text = stringResource(ResourceIds.appTitle)) },
            navigation = BackHandler.None,
            actions = {}
        )
        text(
            text = stringResource(ResourceIds.velreNexTitle),
            modifier = Modifier.padding(horizontal = 20.dp),
            style = AppTheme.typography.body.large.regular,
            color = AppTheme.colors.content.default
        )
        // Cards appear in a fixed order: wallets in list order, then the discounted card, then the
        // history card. An empty wallet list still leaves those two cards, and two wallets give
        // four cards, spaced 16dp apart.
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 24.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Wallet cards
            wallets.forEach { wallet ->
                VelreNexSelectionItemCard(
                    item = GiftItemType.WalletItem(wallet = wallet),
                    onClick = { onCardSelected(it) }
                )
            }

            // Discounted items card
            VelreNexSelectionItemCard(
                item = GiftItemType.DiscountedStoreItem,
                onClick = { onCardSelected(it) }
            )

            // Gift history card
            VelreNexSelectionItemCard(
                item = GiftItemType.GiftHistoryItem,
                onClick = { onCardSelected(it) }
            )
        }
    }
}

/**
 * Generic card component with ripple, used for wallet, discounted items, and gift history cards.
 */
@Composable
private fun VelreNexSelectionItemCard(
    item: GiftItemType,
    modifier: Modifier = Modifier,
    onClick: (GiftItemType) -> Unit
) {
    // Modifier order matters. Clipping comes before clickableRipple so the ripple stays inside the
    // rounded shape. The border follows the clip, and the 16dp padding comes last so it sits
    // inside both the border and the tap area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(AppTheme.shapes.medium)
            .clickableRipple { onClick(item) }
            .border(
                width = 1.dp,
                color = AppTheme.colors.border.soft,
                shape = AppTheme.shapes.medium
            )
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // These four values are declared without initial values, and each when branch below
        // assigns all of them. A GiftItemType case that no branch handles would leave them
        // unassigned, and the code would not compile.
        val icon: Icon2
        val tintColor: Color
        val bgColor: Color
        val label: String

        when (item) {
            is GiftItemType.WalletItem -> {
                icon = Icon2.Gift
                tintColor = AppTheme.colors.brand.strong.strong.main
                bgColor = AppTheme.colors.brand.strong.main.main
                // A null wallet label is replaced by an empty string before it is put into the
                // description format, so the format still receives an argument.
                label = stringResource(ResourceIds.walletDescriptionFormat, item.wallet.label ?: "")
            }

            GiftItemType.DiscountedStoreItem -> {
                icon = Icon2.VelreNex
                tintColor = AppTheme.colors.brand.main.strong.main
                bgColor = AppTheme.colors.brand.main.main.main
                label = stringResource(ResourceIds.discountedItemTitle)
            }

            GiftItemType.GiftHistoryItem -> {
                icon = Icon2.Receipt
                tintColor = AppTheme.colors.content.default
                bgColor = AppTheme.colors.surface.main
                label = stringResource(ResourceIds.giftHistoryTitle)
            }
        }

        // The avatar uses the icon and the tint and background colors picked for this card type,
        // at the Large icon size.
        IconAvatar(
            icon = icon,
            size = IconSize.Large,
            tint = tintColor,
            backgroundColor = bgColor
        )

        // weight(1f) gives this text column all the width the avatar and chevron leave free, which
        // keeps the chevron at the right edge.
        Column(
            modifier = Modifier
                .padding(start = 16.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            text(
                text = label,
                style = AppTheme.typography.body.medium.regular,
                color = AppTheme.colors.content.default
            )
            
            // The second line depends on the card type: wallets show their balance in a small
            // chip, the discounted card shows a muted subtitle, and history shows nothing.
            when (item) {
                is GiftItemType.WalletItem -> {
                    // A null balance gives an empty string, and the chip with its padding and
                    // background is drawn anyway.
                    val formatted = item.wallet.balance?.format().orEmpty()
                    text(
                        text = formatted,
                        style = AppTheme.typography.title.small,
                        color = AppTheme.colors.content.default,
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .background(AppTheme.colors.surface.main, AppTheme.shapes.small)
                            .padding(horizontal = 8.dp, vertical = 6.dp)
                    )
                }

                GiftItemType.DiscountedStoreItem ->
                {
                    text(
                        text = stringResource(ResourceIds.discountedItemSubtitle),
                        style = AppTheme.typography.title.large,
                        color = AppTheme.colors.content.muted
                    )
                }
                // The history card shows only its label, so it is shorter than the wallet and
                // discounted cards.
                GiftItemType.GiftHistoryItem ->{}
            }
        }
        // The chevron is decorative, so contentDescription is null and the image carries no
        // accessibility label. It is tinted with the default content color.
        Image(
            painter = Icon2.ChevronRight.painter(),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(AppTheme.colors.content.default)
        )
    }
}
