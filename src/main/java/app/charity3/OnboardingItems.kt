/*
 * Builds the clickable onboarding cards shown for the map, FAQ, physical gift, online brand and
 * eligibility topics. Apart from the eligibility dispatcher, each item resolves a title and
 * subtitle from string resources and passes them, with its click callback and a side-column
 * content lambda, to one private scaffold. The scaffold draws a rounded, bordered card with text
 * on the left and a 90 dp column on the right. That column is sized to the card's own measured
 * height, so its content can spread from top to bottom. BrandedPictureWithAlignment places a
 * single brand logo inside that column at a chosen edge.
 */
package app.charity3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import app.resources2.StringResources.ResourceIds
import app.text.text
import app.ui.common.clickableRipple
import app.wallet.ui.BrandLogo
import app.wallet.ui.CardBrand
import designsystem.theme.AppTheme
import hr.vellenex.core.remotemodels.wallet.WalletType
import hr.vellenex.wallet.main.WalletEvent

@Composable
fun MapOnboardingItem(modifier: Modifier = Modifier, onClick: () -> Unit) {
    OnBoardingItemScaffold(
        title = stringResource(ResourceIds.mapTitle),
        subtitle = stringResource(ResourceIds.mapDescription),
        onClick = onClick,
        modifier = modifier,
        content = OnboardingComposables.scaffoldImage
    )
}

@Composable
fun MobilityFAQOnboardingItem(modifier: Modifier = Modifier, onClick: () -> Unit) {
    OnBoardingItemScaffold(
        title = stringResource(ResourceIds.mobilityFaqTitle),
        subtitle = stringResource(ResourceIds.mobilityFaqDescription),
        onClick = onClick,
        modifier = modifier,
        content = OnboardingComposables.scaffoldBadge
    )
}

@Composable
fun MealVoucherFAQOnboardingItem(modifier: Modifier = Modifier, onClick: () -> Unit) {
    OnBoardingItemScaffold(
        title = stringResource(ResourceIds.mealVoucherFaqTitle),
        subtitle = stringResource(ResourceIds.mealVoucherFaqDescription),
        onClick = onClick,
        modifier = modifier,
        content = OnboardingComposables.scaffoldBrandLogo
    )
}

@Composable
fun PhysicalGiftOnboardingItem(modifier: Modifier = Modifier, onClick: () -> Unit) {
    OnBoardingItemScaffold(
        title = stringResource(ResourceIds.physicalGiftTitle),
        subtitle = stringResource(ResourceIds.physicalGiftDescription),
        onClick = onClick,
        modifier = modifier,
        content = OnboardingComposables.scaffoldPhoto
    )
}

/**
 * The side column stacks the brand's three logos at start, end and start. Under the scaffold's
 * SpaceBetween arrangement, the first logo sits at the top, the last at the bottom and the middle
 * one halfway between them.
 */
@Composable
fun OnlineBrandOnboardingItem(brand: CardBrand, modifier: Modifier = Modifier, onClick: () -> Unit) {
    OnBoardingItemScaffold(
        title = stringResource(ResourceIds.onlineBrandTitle),
        subtitle = stringResource(ResourceIds.onlineBrandDescription),
        onClick = onClick,
        modifier = modifier,
        content = {
            BrandedPictureWithAlignment(brand.mainLogo, Alignment.Start)
            BrandedPictureWithAlignment(brand.sideLogo, Alignment.End)
            BrandedPictureWithAlignment(brand.footerLogo, Alignment.Start)
        }
    )
}

@Composable
fun EligibilityOnboardingItem(item: WalletEvent.CheckEligibility, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The wallet is nullable. A null wallet, or any type other than GIFT or MOBILITY, falls to the
    // empty else branch, so nothing is composed and onClick is never wired.
    when(item.wallet?.walletType) {
        WalletType.GIFT -> EligibilityGiftOnboardingItem(modifier = modifier, onClick = onClick)
        WalletType.MOBILITY -> EligibilityMobilityOnboardingItem(modifier = modifier, onClick = onClick)
        else -> {

        }
    }
}

/**
 * Shares its title and description with the gift variant and differs from it only in the side
 * content it supplies.
 */
@Composable
internal fun EligibilityMobilityOnboardingItem(modifier: Modifier = Modifier, onClick: () -> Unit) {
    OnBoardingItemScaffold(
        title = stringResource(ResourceIds.eligibilityTitle),
        subtitle = stringResource(ResourceIds.eligibilityDescription),
        onClick = onClick,
        modifier = modifier,
        content = OnboardingComposables.scaffoldStoreRowTwo
    )
}

@Composable
internal fun EligibilityGiftOnboardingItem(modifier: Modifier = Modifier, onClick: () -> Unit) {
    OnBoardingItemScaffold(
        title = stringResource(ResourceIds.eligibilityTitle),
        subtitle = stringResource(ResourceIds.eligibilityDescription),
        onClick = onClick,
        modifier = modifier,
        content = OnboardingComposables.scaffoldStoreRow
    )
}

@Composable
private fun OnBoardingItemScaffold(title: String, subtitle: String, onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // Keeps the card's last measured size in pixels across recompositions. It starts at Size.Zero,
    // so on the first frame the side column is 0 dp tall. It gets its real height only after
    // onSizeChanged writes a size and recomposition follows. For example, 240 px at density 2
    // becomes 120 dp.
    val itemHeight = remember {
        mutableStateOf(Size.Zero)
    }

    // Modifier order matters here. The border and background use the card shape, and clip trims
    // the ripple to that shape. onSizeChanged and the click area come before the start padding, so
    // they cover the whole card while only the content is inset by 16 dp. defaultMinSize keeps the
    // card at least 80 dp tall even when the text is short.
    Box(
        modifier = modifier
            .border(1.dp, AppTheme.colors.border.subtle, AppTheme.shapes.card)
            .wrapContentHeight()
            .defaultMinSize(minHeight = 80.dp)
            .onSizeChanged { itemHeight.value = it.toSize() }
            .background(AppTheme.colors.surface.card, AppTheme.shapes.card)
            .clip(AppTheme.shapes.card)
            .clickableRipple {
                onClick.invoke()
            }
            .padding(start = 16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // A weight of 1f gives the text column all the width left after the fixed 90 dp side
            // column, so long titles wrap instead of pushing that column aside.
            Column(
                modifier = Modifier.weight(1f).padding(vertical = 10.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                text(
                    text = title,
                    color = AppTheme.colors.content.primary,
                    style = AppTheme.typography.base.title.large
                )

                text(
                    text = subtitle,
                    color = AppTheme.colors.content.secondary,
                    style = AppTheme.typography.base.body.medium
                )
            }

            // Side column takes the measured height of the whole item
            Column(
                modifier = Modifier
                    .width(90.dp)
                    .height(LocalDensity.current.run { itemHeight.value.height.toDp() }),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                // The content runs in this ColumnScope, so helpers such as
                // BrandedPictureWithAlignment can call align on their children. The height it can
                // use is the card height measured in the previous layout pass.
                content()
            }
        }
    }
}

/**
 * Has a ColumnScope receiver so it can only be used inside a column, such as the scaffold's side
 * column, where align is available.
 */
@Composable
internal fun ColumnScope.BrandedPictureWithAlignment(logo: BrandLogo, alignment: Alignment.Horizontal) {
    // The image box is the logo's width and height taken directly as dp, so a width of 40 gives 40
    // dp. ContentScale.Inside shrinks the painter only if it is larger than that box and never
    // enlarges it. A null content description marks the logo as decorative for accessibility
    // services.
    Image(
        painter = painterResource(logo.icon),
        contentDescription = null,
        contentScale = ContentScale.Inside,
        modifier = Modifier.size(width = logo.width.dp, height = logo.height.dp).align(alignment)
    )
}
