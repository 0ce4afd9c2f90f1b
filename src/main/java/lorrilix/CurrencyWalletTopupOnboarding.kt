/*
 * Builds a one-page onboarding screen whose page body is a static illustration made only from
 * hard-coded sample values, string resources and theme tokens. The public composable hands its two
 * callbacks to the shared onboarding component as the buttons of its last page. The private
 * illustration stacks a sample operation row above a ConstraintLayout in which two rotated cards
 * and an arrow image are placed around one central icon. No state is kept, and nothing is loaded
 * at runtime.
 */
package lorrilix

import app.remote.mapping.CreditSource
import app.remote.mapping.PaymentMethod
import app.remote.mapping.ProductCategory
import app.remote.mapping.TransferType
import designsystem.drawables.AppDrawables as DrawableRes
import app.resources2.StringResources
import app.text.text
import app.ui.list2.IconAvatar
import app.ui.sizes.IconSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import cta.ButtonStyle
import cta.Cta
import designsystem.theme.AppTheme
import designsystem.theme.Icon2
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.OperationIcon
import hr.vellenex.core.remotemodels.OperationTransaction
import hr.vellenex.core.remotemodels.PriceWithCents
import java.time.OffsetDateTime
import onboarding.OnboardingPage
import onboarding.Onboarding as OnboardingContent
import onboarding.currency.composables.FakeOperations

/**
 * Holds no state and passes onValidate and onCancel through unchanged. Because the page list has a
 * single entry, the "last page" buttons appear on the only page shown.
 */
@Composable
fun CurrencyWalletTopupOnboarding(
    onValidate: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // OnboardingContent is the import alias for onboarding.Onboarding. The cancel button differs
    // from the validate button only by its Contrast style.
    OnboardingContent(
        title = stringResource(StringResources.currency_topup_onboarding_title),
        pages = listOf(
            OnboardingPage(
                title = stringResource(StringResources.currency_topup_onboarding_page_title),
                description = stringResource(StringResources.currency_topup_onboarding_page_description),
                content = { CurrencyWalletTopupScreen() },
            ),
        ),
        lastPageBottomButtons = listOf(
            Cta(
                title = stringResource(StringResources.currency_topup_onboarding_validate),
                onClick = onValidate,
            ),
            Cta(
                title = stringResource(StringResources.currency_topup_onboarding_cancel),
                type = ButtonStyle.Contrast,
                onClick = onCancel,
            ),
        ),
        modifier = modifier,
        topColor = AppTheme.colors.accent.currency.surface.light,
        textColor = AppTheme.colors.neutral.emphasis.strong,
    )
}

// Illustration: a sample operation split between wallets, above two tilted balance cards.
@Composable
private fun CurrencyWalletTopupScreen(modifier: Modifier = Modifier) {
    // The caller's modifier is applied only here. The children below each start from a fresh
    // Modifier.
    Column(
        modifier = modifier.fillMaxSize().padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The operation total of -4100 equals the sum of its two transactions: -2500 from ORIGIN
        // via CURRENCY_WALLET plus -1600 from TOPUP via CREDIT_CARD. Changing one amount without
        // the others makes the row's breakdown disagree with its total. The fixed creation date
        // keeps the rendered row the same on every run.
        FakeOperations(
            operations = listOf(
                Operation(
                    name = stringResource(StringResources.currency_topup_onboarding_merchant),
                    type = TransferType.MERCHANT,
                    creationDate = OffsetDateTime.parse("2023-02-27T12:35:00.000+02:00"),
                    amount = PriceWithCents(-4100, Currency.default()),
                    transactions = listOf(
                        OperationTransaction(
                            type = CreditSource.ORIGIN,
                            amount = PriceWithCents(-2500, Currency.default()),
                            paymentMethod = PaymentMethod.CURRENCY_WALLET,
                        ),
                        OperationTransaction(
                            type = CreditSource.TOPUP,
                            amount = PriceWithCents(-1600, Currency.default()),
                            paymentMethod = PaymentMethod.CREDIT_CARD,
                        ),
                    ),
                    largeIcon = OperationIcon(
                        category = ProductCategory.CURRENCY,
                        iconUrl = null,
                    ),
                    smallIcon = OperationIcon(
                        category = ProductCategory.MEAL_VOUCHER,
                        iconUrl = null,
                    ),
                    paymentMethod = PaymentMethod.MEAL_VOUCHER_WALLET,
                ),
            ),
            modifier = Modifier.padding(top = 4.dp),
        )
        // weight(1f) gives this layout all the height left below the operation row. align centers
        // it horizontally even though the parent Column aligns children to the start.
        ConstraintLayout(
            modifier = Modifier.weight(1f).align(Alignment.CenterHorizontally),
        ) {
            // Every element is positioned relative to the ref named divider, which is the
            // recurring-transfer icon. Children draw in declaration order, so card3 covers card2,
            // and the icon and the image draw over both.
            val (card3, card2, divider, icon2) = createRefs()
            // rotate only changes drawing, so the constraints work on the unrotated bounds.
            // background comes before padding, so the surface also fills the padding. Because
            // padding precedes size, the 100dp applies to the content, and the card measures 140dp
            // per side.
            Column(
                modifier = Modifier.rotate(11f)
                    .background(AppTheme.colors.surface.primary, shape = AppTheme.shapes.medium)
                    .padding(20.dp)
                    .size(100.dp)
                    .constrainAs(card2) {
                        top.linkTo(divider.bottom, margin = (-20).dp)
                        start.linkTo(divider.end, margin = (-60).dp)
                    },
                verticalArrangement = Arrangement.Absolute.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                IconAvatar(
                    icon = Icon2.Card,
                    size = IconSize.Tiny,
                    backgroundColor = AppTheme.colors.category.mealVoucher.icon.background,
                    tint = AppTheme.colors.category.mealVoucher.icon.foreground,
                )
                text(
                    stringResource(StringResources.currency_topup_onboarding_card_label),
                    color = AppTheme.colors.neutral.secondary,
                    style = AppTheme.typography.body.regular,
                    textAlign = TextAlign.Center,
                )
                // format() may return null, in which case an empty text is shown. The amounts 580
                // and 1020 are fixed here and are not computed from the sample operation above.
                text(
                    text =  PriceWithCents(580, Currency.default()).format() ?: "",
                    color = AppTheme.colors.neutral.primary,
                    style = AppTheme.typography.body.regular,
                )
            }
            // This card mirrors card2 with the opposite tilt and adds a shadow drawn in the same
            // rounded shape as its background. Its height is only a 100dp minimum, so a longer
            // label can make it taller.
            Column(
                modifier = Modifier.rotate(-11f)
                    .shadow(
                        elevation = 6.dp,
                        shape = AppTheme.shapes.medium,
                    )
                    .background(AppTheme.colors.surface.primary, shape = AppTheme.shapes.medium)
                    .padding(20.dp)
                    .width(100.dp)
                    .heightIn(min = 100.dp)
                    .constrainAs(card3) {
                        // Because this card is anchored by its bottom edge, any extra height
                        // extends upward. That moves its top edge, and with it the image linked to
                        // that edge.
                        bottom.linkTo(divider.bottom, margin = (-10).dp)
                        end.linkTo(divider.end, margin = 30.dp)
                    },
                verticalArrangement = Arrangement.Absolute.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                IconAvatar(
                    icon = Icon2.Wallet,
                    size = IconSize.Tiny,
                    backgroundColor = AppTheme.colors.accent.currency.icon.background,
                    tint = AppTheme.colors.accent.currency.icon.foreground,
                )
                text(
                    stringResource(StringResources.currency_topup_onboarding_wallet_label),
                    color = AppTheme.colors.neutral.secondary,
                    style = AppTheme.typography.body.regular,
                    textAlign = TextAlign.Center,
                )
                text(
                    text =  PriceWithCents(1020, Currency.default()).format() ?: "",
                    color = AppTheme.colors.neutral.primary,
                    style = AppTheme.typography.body.regular,
                )
            }
            // This is the anchor named divider. Both cards link to its edges, so moving or
            // resizing it shifts the whole cluster.
            IconAvatar(
                icon = Icon2.RecurringTransfer,
                backgroundColor = AppTheme.colors.neutral.tertiary,
                tint = AppTheme.colors.surface.primary,
                modifier = Modifier.rotate(-11f)
                    .constrainAs(divider) {
                        top.linkTo(parent.top, margin = 120.dp)
                        start.linkTo(parent.start, margin = 20.dp)
                        // Since start and end are both linked, the icon is centred between the
                        // parent start plus 20dp and the parent end. Its vertical position is
                        // fixed 120dp below the parent top.
                        end.linkTo(parent.end)
                    },
                size = IconSize.Large,
            )
            // The image is decorative, so a null contentDescription keeps it out of accessibility.
            // Its tint overrides the drawable's own colours with the theme's strong emphasis
            // colour.
            Image(
                painter = painterResource(DrawableRes.arrow_redirection_wallet_510),
                contentDescription = null,
                Modifier.size(110.dp).constrainAs(icon2) {
                    // These links place the image's top-start corner at card3's top-end corner, so
                    // it follows card3 wherever that card moves.
                    top.linkTo(card3.top)
                    start.linkTo(card3.end)
                },
                colorFilter = ColorFilter.tint(AppTheme.colors.neutral.emphasis.strong),
            )
        }
    }
}
