/*
 * Supplies two composable lambdas with fixed content. One is a card background that layers a faded
 * gift-card image under a radial gradient in the brand color. The other is a wallet list that
 * renders three hard-coded wallets through BelteTixCards on the theme's background surface.
 * Neither holds state, and both read their colors from AppTheme at composition time. The gradient
 * lambda must run inside a BoxWithConstraints because it reads maxWidth and maxHeight.
 */
package wallet.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import app.wallet2.WalletGroup
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.wallet.Wallet
import walletresources.WalletDrawables

object BelteTixCardsComposables {

    /**
     * The Image is emitted before the Box, so the gradient draws over the 30% opaque picture. The
     * gradient runs from transparent at its center to the brand start color at its radius, and the
     * default clamp mode paints that color beyond the radius. Center and radius scale with the
     * box: for a 300 by 200 px box the center is (750, 400) and the radius is 750. The
     * bottom-right corner, about 492 px away, stays partly see-through, while the top-left corner,
     * about 850 px away, is solid brand color.
     */
    val gradientBoxContent: @Composable (BoxWithConstraintsScope.() -> Unit) = {
        val boxWidth = maxWidth
        val boxHeight = maxHeight
        val density = LocalDensity.current
        Image(
            painter = painterResource(WalletDrawables.giftCardBackground),
            contentDescription = "",
            contentScale = ContentScale.Crop,
            alpha = .3f
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.radialGradient(
                        colors = listOf(
                            Color.Transparent,
                            AppTheme.colors.brand.primary.gradient.start
                        ),
                        center = Offset(
                            with(density) { boxWidth.toPx() } * 2.5f,
                            with(density) { boxHeight.toPx() } * 2f
                        ),
                        radius = with(density) { boxWidth.toPx() } * 2.5f,
                    )
                )
        )
    }

    val walletListContent: @Composable (() -> Unit) = {
        Box(
            modifier = Modifier.background(color = AppTheme.colors.surface.background),
            contentAlignment = Alignment.TopStart,
        ) {
            // Three sample wallets are passed, and the third omits group, so it takes the Wallet
            // constructor's default. The two trailing empty lambdas fill BelteTixCards' callback
            // slots, so interactions on the cards do nothing.
            BelteTixCards(
                listOf(
                    Wallet(
                        label = "Noël Adulte",
                        group = WalletGroup.CSE,
                        typeName = "GIFT",
                        balance = PriceWithCents(
                            cents = 1043,
                            currency = Currency.default()
                        ),
                    ),
                    Wallet(
                        label = "Culture",
                        group = WalletGroup.HR,
                        typeName = "GIFT",
                        balance = PriceWithCents(
                            cents = 1433,
                            currency = Currency.default()
                        ),
                    ),
                    Wallet(
                        label = "Noël enfant",
                        typeName = "GIFT",
                        balance = PriceWithCents(
                            cents = 1433,
                            currency = Currency.default()
                        ),
                    ),
                ),
                {},
                {},
            )
        }
    }
}
