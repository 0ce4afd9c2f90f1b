/*
 * Defines Compose UI pieces as lambda values in one object rather than as functions. screenContent
 * builds a single scrolling list whose rows come from the LazyItemScope lambdas declared after it:
 * a section heading, then its onboarding cards, then the next heading. The list ends with one row
 * per CardBrand entry. The scaffold lambdas take a ColumnScope receiver, so they can only run
 * inside a Column, and they draw logo stacks, images and icon tiles.
 */
package app.charity3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import designsystem.drawables.AppDrawables as DrawableRes
import app.wallet.ui.BrandLogo
import app.wallet.ui.CardBrand
import app.text.text
import designsystem.theme.AppTheme

object OnboardingComposables {

    /**
     * Background is applied before padding, so the 10dp inset is painted with the neutral
     * background too; spacedBy inserts 10dp only between rows, not before the first or after the
     * last.
     */
    val screenContent: @Composable () -> Unit = {
        LazyColumn(
            modifier = Modifier
                .background(AppTheme.colors.neutral.background)
                .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Rows appear in the order of these item blocks, so reordering a block reorders the
            // screen; each heading row sits directly above the cards it introduces.
            item {
                eligibilityText()
            }

            // Shows the mobility eligibility card, despite the lambda's name.
            item {
                lazyActionItem()
            }

            // Shows the physical gift card, still under the Eligibility heading.
            item {
                lazyGiftItem()
            }

            // Shows the eligibility gift card, which sits before the FAQ heading.
            item {
                lazyFaqItem()
            }

            item {
                lazyFaqText()
            }

            // These two rows hold the mobility FAQ card and then the meal voucher FAQ card.
            item {
                lazyGapItem()
            }

            item {
                lazyGapItemTwo()
            }

            item {
                lazyGiftText()
            }

            item {
                lazyShopItem()
            }

            item {
                lazyOnlineShopsText()
            }

            // Adds one row per CardBrand entry in declaration order, with no key, so rows are
            // tracked by position; the empty lambda makes each brand row's action do nothing.
            items(CardBrand.entries) { cardBrand ->
                OnlineBrandOnboardingItem(cardBrand) {}
            }
        }
    }

    /**
     * screenContent refers to this and the other vals below only when it is composed, which
     * happens after the object has finished initializing, so declaring them later is fine.
     */
    val lazyOnlineShopsText: @Composable LazyItemScope.() -> Unit = {
        text("Online shops", color = AppTheme.colors.accent.text)
    }

    /**
     * The map card is passed an empty action, like every card in this list.
     */
    val lazyShopItem: @Composable LazyItemScope.() -> Unit = {
        MapOnboardingItem {}
    }

    val lazyGiftText: @Composable LazyItemScope.() -> Unit = {
        text("Gift", color = AppTheme.colors.accent.text)
    }

    val lazyGapItemTwo: @Composable LazyItemScope.() -> Unit = {
        MealVoucherFAQOnboardingItem {}
    }

    val lazyGapItem: @Composable LazyItemScope.() -> Unit = {
        MobilityFAQOnboardingItem {}
    }

    val lazyFaqText: @Composable LazyItemScope.() -> Unit = {
        text("FAQ", color = AppTheme.colors.accent.text)
    }

    val lazyFaqItem: @Composable LazyItemScope.() -> Unit = {
        EligibilityGiftOnboardingItem {}
    }

    val lazyGiftItem: @Composable LazyItemScope.() -> Unit = {
        PhysicalGiftOnboardingItem {}
    }

    val lazyActionItem: @Composable LazyItemScope.() -> Unit = {
        EligibilityMobilityOnboardingItem {}
    }

    val eligibilityText: @Composable LazyItemScope.() -> Unit = {
        text("Eligibility", color = AppTheme.colors.accent.text)
    }

    /**
     * Stacks three logos, each centered horizontally within the receiving column.
     */
    val scaffoldStoreRowTwo: @Composable ColumnScope.() -> Unit = {
        BrandedPictureWithAlignment(BrandLogo.LIME, Alignment.CenterHorizontally)
        BrandedPictureWithAlignment(BrandLogo.SNCF, Alignment.CenterHorizontally)
        BrandedPictureWithAlignment(BrandLogo.VELOLAND, Alignment.CenterHorizontally)
    }

    /**
     * FillBounds stretches the drawable to the image bounds without keeping its aspect ratio.
     */
    val scaffoldPhoto: @Composable ColumnScope.() -> Unit = {
        Image(
            painter = painterResource(DrawableRes.photo),
            contentDescription = null,
            modifier = Modifier.padding(8.dp),
            contentScale = ContentScale.FillBounds
        )
    }

    /**
     * Alternating Start, End, Start places the three logos in a zigzag down the column.
     */
    val scaffoldStoreRow: @Composable ColumnScope.() -> Unit = {
        BrandedPictureWithAlignment(BrandLogo.FNAC, Alignment.Start)
        BrandedPictureWithAlignment(BrandLogo.DARTY, Alignment.End)
        BrandedPictureWithAlignment(BrandLogo.AMAZON, Alignment.Start)
    }

    /**
     * Padding comes before background and border, so the outer 8dp stays unpainted while the fill
     * and the 1dp border share the card shape.
     */
    val scaffoldBadge: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp)
                .background(AppTheme.colors.illustrations.primary.container.fill, AppTheme.shapes.card)
                .border(1.dp, AppTheme.colors.neutral.border, AppTheme.shapes.card),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(DrawableRes.primaryIcon),
                contentDescription = null,
                modifier = Modifier.size(40.dp)
            )
            // The badge is 14dp and shifted 16dp right and 2dp up from center; it spans 9dp to
            // 23dp right of center, so it overlaps the 40dp icon's right edge at 20dp. Inner 2dp
            // padding leaves a 10dp white glyph on the circle.
            Image(
                painterResource(DrawableRes.badge),
                contentDescription = null,
                modifier = Modifier
                    .size(14.dp)
                    .offset(16.dp, (-2).dp)
                    .background(AppTheme.colors.accent.badge, CircleShape)
                    .padding(2.dp),
                colorFilter = ColorFilter.tint(Color.White)
            )
        }
    }

    /**
     * Same tile as scaffoldBadge, but with the secondary fill color and the secondary icon.
     */
    val scaffoldBrandLogo: @Composable ColumnScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp)
                .background(AppTheme.colors.illustrations.secondary.container.fill, AppTheme.shapes.card)
                .border(1.dp, AppTheme.colors.neutral.border, AppTheme.shapes.card),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(DrawableRes.secondaryIcon),
                contentDescription = null,
                modifier = Modifier.size(40.dp)
            )
            Image(
                painterResource(DrawableRes.badge),
                contentDescription = null,
                modifier = Modifier
                    .size(14.dp)
                    .offset(16.dp, (-2).dp)
                    .background(AppTheme.colors.accent.badge, CircleShape)
                    .padding(2.dp),
                colorFilter = ColorFilter.tint(Color.White)
            )
        }
    }

    /**
     * Same layout as scaffoldPhoto, but drawing the illustration drawable.
     */
    val scaffoldImage: @Composable ColumnScope.() -> Unit = {
        Image(
            painter = painterResource(DrawableRes.illustration),
            contentDescription = null,
            modifier = Modifier.padding(8.dp),
            contentScale = ContentScale.FillBounds
        )
    }

}
