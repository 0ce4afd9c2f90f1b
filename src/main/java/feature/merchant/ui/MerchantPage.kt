/*
 * Renders a merchant's detail page as a scrolling column inside a DSScaffold: a header with name,
 * subtitle and an optional favorite toggle, then map, branch and share controls, wallet chips, an
 * optional benefit block, FAQ links and a suggest-edit button. Every user tap goes straight to a
 * caller-supplied callback with the merchant. The separate `action` parameter drives side effects:
 * a LaunchedEffect opens the website, directions or a web view, and shows or dismisses the
 * scaffold's modal sheet. The sheet's content is set from the same action, so both react to one
 * value. The wallet helpers at the top and bottom draw the chip rows inside the wallets section.
 */
package feature.merchant.ui

import android.content.Context
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import chip.DSChip
import app.common.openDirections
import app.common.shareText
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import designsystem.theme.AppTheme
import designsystem.theme.Icon2.Favorite
import designsystem.theme.Icon2.FavoriteFilled
import designsystem.theme.Icon2
import designsystem.theme.Icon2.MapMarker
import app.navigation.AuthenticatedWebView
import app.navigation.Navigator
import app.resources2.R
import app.text.Text
import app.toast.DSScaffold
import actionsmenu.ToastType
import app.toast.rememberDSScaffoldState
import app.ui.common.clickableRipple
import app.ui.common.ignoreParentHorizontalPadding
import app.ui.list2.IconAvatar
import ui.resources.quantityStringResource
import app.ui.section.ExpandableSection
import app.ui.sizes.IconSize
import core.merchant.IneligibilityReason
import core.merchant.Merchant
import core.merchant.MerchantAction
import core.merchant.Wallet2
import org.koin.compose.koinInject

/**
 * Draws a header whose plural text is chosen by the wallet count, followed by one horizontally
 * scrollable row with a chip per wallet. The chips are drawn in list order.
 */
@Composable
internal fun EligibleWallets(wallets: List<Wallet2>) {
    Column {
        Text(
            quantityStringResource(R.plurals.merchant_eligible_wallets, wallets.size),
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            color = AppTheme.colors.content.subdued,
            style = AppTheme.typography.body.body2.strong,
        )

        // Padding is applied after horizontalScroll, so the 20.dp inset belongs to the scrolled
        // content. It scrolls away with the chips instead of staying fixed at the row's edges.
        Row(
            Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 20.dp), 
            Arrangement.spacedBy(4.dp),
            Alignment.Top
        ) {
            wallets.forEach { wallet ->
                DSChip(wallet.name, icon = wallet.icon, backgroundColor = AppTheme.colors.background.base)
            }
        }
    }
}

/**
 * Same layout as EligibleWallets, with its own plural header. Here every chip is drawn with
 * selected = false, which sets these chips apart from the eligible ones.
 */
@Composable
internal fun IneligibleWallets(wallets: List<Wallet2>) {
    Column {
        Text(
            quantityStringResource(R.plurals.merchant_ineligible_wallets, wallets.size),
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            color = AppTheme.colors.content.subdued,
            style = AppTheme.typography.body.body2.strong,
        )

        Row(
            Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 20.dp), 
            Arrangement.spacedBy(4.dp),
            Alignment.Top
        ) {
            wallets.forEach { wallet ->
                DSChip(wallet.name, icon = wallet.icon, backgroundColor = AppTheme.colors.background.base, selected = false)
            }
        }
    }
}

/**
 * Short overload that forwards to the full MerchantPage with isOpen = false. The favorite, branch
 * and share callbacks stay null, so no favorite icon, branch button or share icon appears, and the
 * navigator comes from koinInject.
 */
@Composable
fun MerchantPage(
    merchant: Merchant,
    action: MerchantAction?,
    onShowOnMapClicked: (Merchant) -> Unit,
    onBenefitClicked: (Merchant) -> Unit,
    onFaqClicked: (Merchant.Links.Faq) -> Unit,
    onSuggestEditClicked: (Merchant) -> Unit,
    onSuggestEditReasonClicked: (Merchant, IneligibilityReason) -> Unit,
) {
    MerchantPage(
        merchant,
        action,
        false,
        onShowOnMapClicked, 
        onBenefitClicked, 
        onFaqClicked, 
        onSuggestEditClicked, 
        onSuggestEditReasonClicked
    )
}

/**
 * Taps never change state here; they only call the callbacks. The optional callbacks decide which
 * controls exist. A null onFavoriteClicked hides the heart, a null onBranchClicked shows the map
 * button instead, and a null onShareClicked hides the share icon.
 */
@Composable
fun MerchantPage(
    merchant: Merchant,
    action: MerchantAction?,
    isOpen: Boolean,
    onShowOnMapClicked: (Merchant) -> Unit,
    onBenefitClicked: (Merchant) -> Unit,
    onFaqClicked: (Merchant.Links.Faq) -> Unit,
    onSuggestEditClicked: (Merchant) -> Unit,
    onSuggestEditReasonClicked: (Merchant, IneligibilityReason) -> Unit,
    modifier: Modifier = Modifier,
    onFavoriteClicked: ((Merchant) -> Unit)? = null,
    onBranchClicked: ((Merchant) -> Unit)? = null,
    onShareClicked: ((Merchant) -> Unit)? = null,
    navigator: Navigator = koinInject(),
) {
    val context: Context = LocalContext.current
    val state = rememberDSScaffoldState()

    // Keyed on action, so the effect restarts whenever a different action value arrives. Sending
    // an equal action again does not repeat the side effect, since the key is unchanged.
    LaunchedEffect(action) {
        when (action) {
            is MerchantAction.OpenWebsite -> context.shareText(action.url, action.title)
            is MerchantAction.ShowDirections -> {
                // Latitude, longitude and the merchant name from the action are passed on to
                // openDirections.
                context.openDirections(action.position.latitude, action.position.longitude,
                    action.merchantName)
            }
            is MerchantAction.OpenLink -> {
                // OpenLink and OpenUrl take the same path: both start an AuthenticatedWebView
                // activity for the action's url through the injected navigator.
                context.startActivity(navigator.intentFor(AuthenticatedWebView(action.url)))
            }
            is MerchantAction.OpenUrl -> {
                context.startActivity(navigator.intentFor(AuthenticatedWebView(action.url)))
            }
            is MerchantAction.IneligibleMerchant -> {
                // The modal sheet draws SuggestEditModal, which receives this same action.
                state.show(dismissibleByUser = true)
            }
            is MerchantAction.NoAction -> {
                // The sheet is dismissed before the success toast, so the confirmation shows over
                // the page rather than over the sheet.
                state.dismiss()
                state.showMessage(
                    context.getString(R.string.merchant_action_success),
                    type = ToastType.Success
                )
            }
            // A null action does nothing, which lets callers clear the action without triggering
            // any effect.
            null -> Unit
        }
    }

    // Only the suggest-edit button reads this value. The other 20.dp paddings in this file are
    // written as literals, so changing this one does not move them.
    val horizontalPadding = 20.dp

    DSScaffold(
        scaffoldState = state,
        modifier = modifier
    ) {
        // The modal sheet's slot, which show() above opens. Called inside a lambda: a class that implements a
        // composable function type has no bridge for it.
        action?.let { setHeaderContent { MerchantStateContent(it, context, onSuggestEditReasonClicked)() } }

        // Modifier order matters here. The background comes before padding, so it fills the padded
        // area. verticalScroll comes before padding, so the 20.dp inset scrolls with the content.
        // statusBarsPadding is added on top of that 20.dp.
        Column(Modifier
            .background(AppTheme.colors.background.above)
            .fillMaxHeight()
            .verticalScroll(rememberScrollState())
            .padding(20.dp)
            .statusBarsPadding()
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                AnimatedMerchantIcon(merchant)
                // Weight 1f gives the name column all the width the icon and favorite avatar
                // leave, which keeps the avatar pinned to the end. Long names wrap to at most
                // three lines and then end in an ellipsis.
                Column(Modifier.weight(1f)) {
                    Text(
                        merchant.name,
                        color = AppTheme.colors.content.primary,
                        style = AppTheme.typography.title.title2,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                    )
                    Text(
                        merchant.getSubtitle(),
                        Modifier.padding(top = 4.dp),
                        color = AppTheme.colors.content.subdued,
                        style = AppTheme.typography.body.body2.regular,
                    )
                }
                if (onFavoriteClicked != null) {
                    // Animates the avatar background between the accent color and background.above
                    // when isFavorite flips. A parent that updates merchant after
                    // onFavoriteClicked therefore sees a color fade rather than a jump.
                    val animated by animateColorAsState(targetValue = if (merchant.isFavorite) 
                        AppTheme.colors.content.accent 
                        else AppTheme.colors.background.above,)

                    IconAvatar(
                        if (merchant.isFavorite) FavoriteFilled 
                        else Favorite,
                        IconSize.Small,
                        Modifier.clickableRipple(
                            onClick = { onFavoriteClicked(merchant) }
                        ),
                        animated,
                        tint = if (merchant.isFavorite) AppTheme.colors.content.onAccent.default
                        else AppTheme.colors.content.subdued,
                    )
                }
            }

            Text(
                merchant.category.description,
                Modifier.padding(top = 12.dp),
                color = AppTheme.colors.content.subdued,
                style = AppTheme.typography.body.body2.regular
            )
            if (isOpen) {
                // The clip comes before clickableRipple, so the ripple stays inside the small
                // shape. The padding comes after it, so the 2.dp border stays inside the tap
                // target. No start padding is set, which keeps the marker aligned with the
                // category text above.
                Row(
                    Modifier
                        .padding(top = 10.dp)
                        .clip(AppTheme.shapes.small)
                        .clickableRipple(onClick = { onShowOnMapClicked(merchant) })
                        .padding(top = 2.dp, end = 2.dp, bottom = 2.dp),
                    Arrangement.spacedBy(8.dp),
                    Alignment.CenterVertically
                ) {
                    Image(MapMarker.painter(), null, Modifier.size(16.dp),
                        colorFilter = ColorFilter.tint(AppTheme.colors.content.primary)
                    )
                    Text(
                        stringResource(R.string.merchant_show_on_map),
                        color = AppTheme.colors.content.primary,
                        style = AppTheme.typography.body.body2.strong,
                    )
                }
            }

            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 32.dp),
                Arrangement.spacedBy(8.dp)
            ) {
                // Only one of these two buttons is ever drawn. When onBranchClicked is supplied,
                // it replaces the show-on-map button, and the map then stays reachable only
                // through the isOpen row.
                if (onBranchClicked != null) {
                    DSButton(
                        stringResource(R.string.merchant_show_branches),
                        Modifier.weight(1f),
                        size = ButtonSize2.Large,
                        onClick = { onBranchClicked(merchant) }
                    )
                } else {
                    DSButton(
                        stringResource(R.string.merchant_show_on_map),
                        Modifier.weight(1f),
                        size = ButtonSize2.Large,
                        onClick = { onShowOnMapClicked(merchant) }
                    )
                }

                if (onShareClicked != null) {
                    IconAvatar(
                        icon = Icon2.Share,
                        size = IconSize.Medium,
                        modifier = Modifier.clickableRipple(
                            onClick = { onShareClicked(merchant) }
                        ),
                        backgroundColor = AppTheme.colors.background.above,
                    )
                }
            }

            // This modifier passes 20.dp, the same value as the outer Column padding. If that
            // padding changes, the section and divider modifiers here need the same change.
            ExpandableSection(
                stringResource(R.string.merchant_wallets),
                Modifier.fillMaxWidth().ignoreParentHorizontalPadding(20.dp),
                true
            ) {
                // When there are no eligible wallets, NoWallets is drawn instead, so this section
                // is never empty. The ineligible list is added only when it has entries.
                if (merchant.eligibleWallets.isNotEmpty()) {
                    EligibleWallets(merchant.eligibleWallets)
                } else {
                    NoWallets()
                }
                if (merchant.ineligibleWallets.isNotEmpty()) {
                    IneligibleWallets(merchant.ineligibleWallets)
                }
            }

            HorizontalDivider(
                Modifier.ignoreParentHorizontalPadding(20.dp),
                color = AppTheme.colors.border.default
            )

            // The benefit title, description, action button and the divider under them all appear
            // only when merchant.isClosed is true.
            if (merchant.isClosed) {
                Text(
                    stringResource(R.string.merchant_benefit_title),
                    Modifier.padding(top = 32.dp),
                    color = AppTheme.colors.content.primary,
                    style = AppTheme.typography.body.body1.strong,
                )
                Text(
                    stringResource(R.string.merchant_benefit_description),
                    Modifier.padding(top = 16.dp),
                    color = AppTheme.colors.content.subdued,
                    style = AppTheme.typography.body.body1.regular,
                )
                DSButton(
                    stringResource(R.string.merchant_benefit_action),
                    Modifier.padding(top = 16.dp), 
                    onClick = { onBenefitClicked(merchant) }
                )

                HorizontalDivider(
                    Modifier
                        .padding(top = 32.dp)
                        .ignoreParentHorizontalPadding(20.dp),
                    color = AppTheme.colors.border.default
                )
            }

            // The FAQ section is left out entirely when there are no FAQ links, so an empty
            // expandable header is never shown.
            if (merchant.links.faq.isNotEmpty()) {
                ExpandableSection(
                    stringResource(R.string.merchant_faq),
                    Modifier
                        .fillMaxWidth()
                        .ignoreParentHorizontalPadding(20.dp),
                    true
                ) {
                    // One full-width text per FAQ entry. clickableRipple comes before padding, so
                    // the whole padded row, not just the text, responds to taps.
                    merchant.links.faq.forEach { faq ->
                        Text(
                            faq.title,
                            Modifier
                                .fillMaxWidth()
                                .clickableRipple(onClick = { onFaqClicked(faq) })
                                .padding(horizontal = 20.dp, vertical = 12.dp),
                            color = AppTheme.colors.content.primary,
                            style = AppTheme.typography.body.body2.regular,
                        )
                    }
                }
            }

            // navigationBarsPadding comes after the 12.dp vertical padding. This keeps the last
            // button clear of the system navigation bar, on top of the outer column's own padding.
            DSButton(
                stringResource(R.string.merchant_suggest_edit),
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = horizontalPadding, vertical = 12.dp)
                    .navigationBarsPadding(),
                style = ButtonStyle.Secondary,
                size = ButtonSize2.Large,
                icon = Icon2.Edit,
                onClick = { onSuggestEditClicked(merchant) }
            )
        }
    }
}

/**
 * Shown when the eligible list is empty. It reuses the eligible-wallets plural with a count of 0,
 * so the header matches EligibleWallets, and adds a single unselected chip with the no-wallets
 * text.
 */
@Composable
internal fun NoWallets() {
    Column {
        Text(
            quantityStringResource(R.plurals.merchant_eligible_wallets, 0),
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            color = AppTheme.colors.content.subdued,
            style = AppTheme.typography.body.body2.strong,
        )

        DSChip(
            stringResource(R.string.merchant_no_wallets),
            Modifier.padding(horizontal = 20.dp),
            backgroundColor = AppTheme.colors.background.base,
            selected = false
        )
    }
}
