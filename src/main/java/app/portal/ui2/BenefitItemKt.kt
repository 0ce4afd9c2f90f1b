/*
 * Renders one benefit card in Compose from a BenefitUiItem. The card is a bordered surface holding
 * a chip, a title, title details, an optional description and the amount, followed by one of two
 * blocks chosen by status: a progress bar, message and button when available, or an optional alert
 * when unavailable. The private extension functions below turn the model's enum-like values into
 * theme painters, icons, alert styles and colors, so the model carries no raw colors. The only
 * interaction is the button, which passes the available status's click action to onClick, and
 * isCompact both hides the description and shrinks that button.
 */
package app.portal.ui2

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import app.common.isNotNullOrBlank
import app.text.text
import app.ui.progress.ProgressBar
import alert.AlertStyle
import alert.iconAlertWithoutButton
import cta.ButtonSize2
import cta.ButtonStyle
import cta.DSButton
import chip.DSChip
import benefits2.BenefitUiItem
import designsystem.theme.AppTheme
import designsystem.theme.Icon2

/**
 * Stateless card: everything it shows comes from benefit, and the caller's modifier applies to the
 * outer Surface, not to the inner padded Column.
 */
@Composable
fun BenefitItem(
    benefit: BenefitUiItem,
    onClick: (BenefitUiItem.ClickAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = AppTheme.shapes.large

    val stroke = BorderStroke(1.dp, AppTheme.colors.border.subtle)

    Surface(
        modifier = modifier,
        border = stroke,
        shape = shape,
        color = AppTheme.colors.background.surface,
    ) {
        val chipData = benefit.chipData

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The chip's background, icon and label tint all come from chipData, and each value is
            // mapped to a theme color by the helpers at the end of this file.
            DSChip(backgroundColor = chipData.backgroundColor.toBackgroundColor()) {
                Icon(
                    painter = chipData.icon.toPainter(),
                    contentDescription = null,
                    tint = chipData.iconTint.toContentColor(),
                )

                // The label reuses the icon's tint, so icon and text always share one color.
                text(
                    text = chipData.label.asString(),
                    modifier = Modifier.padding(8.dp),
                    color = chipData.iconTint.toContentColor(),
                    style = AppTheme.typography.body.small.bold,
                )
            }

            text(
                text = benefit.title,
                modifier = Modifier.padding(top = 16.dp),
                color = AppTheme.colors.content.default,
                style = AppTheme.typography.body.medium.bold,
            )

            // titleDetails carries its own color token, which toStatusColor maps to one of four
            // theme content colors.
            text(
                text = benefit.titleDetails.value.asString(),
                color = benefit.titleDetails.color.toStatusColor(),
                style = AppTheme.typography.caption.regular,
            )

            // The description appears only when the card is not compact and the description holds
            // non-blank text. orEmpty only satisfies the nullable type, because the guard already
            // rules out null.
            if (!benefit.isCompact && benefit.description.isNotNullOrBlank()) {
                text(
                    text = benefit.description.orEmpty(),
                    modifier = Modifier.padding(top = 16.dp),
                    color = AppTheme.colors.content.subdued,
                    style = AppTheme.typography.body.large.regular
                )
            }

            // This one check decides two things: the amount's color (default or disabled) and
            // which of the two blocks below is drawn.
            val isAvailableStatus = benefit.status is BenefitUiItem.ItemStatus.Available

            text(
                text = benefit.amount.asString(),
                modifier = Modifier.padding(top = 16.dp),
                color = if (isAvailableStatus) AppTheme.colors.content.default
                else AppTheme.colors.content.disabled,
                style = AppTheme.typography.heading.small,
            )

            if (isAvailableStatus) {
                // The cast matches the type tested on isAvailableStatus, so it holds inside this
                // branch.
                val availableStatus = benefit.status as BenefitUiItem.ItemStatus.Available

                ProgressBar(
                    progress = availableStatus.availableData.progressData.value,
                    max = availableStatus.availableData.progressData.max,
                    backgroundColor = AppTheme.colors.background.neutral,
                    progressColor = AppTheme.colors.social.pulse.content.default,
                    modifier = Modifier.padding(top = 8.dp)
                )

                text(
                    text = availableStatus.availableData.message.asString(),
                    modifier = Modifier.padding(top = 8.dp),
                    color = AppTheme.colors.content.subdued,
                    style = AppTheme.typography.body.large.regular,
                )

                // The button fills the card's width and, like the description, follows isCompact:
                // Small when compact, Medium otherwise.
                DSButton(
                    text = availableStatus.availableData.buttonLabel.asString(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    style = ButtonStyle.Secondary,
                    size = if (benefit.isCompact) ButtonSize2.Small else ButtonSize2.Medium,
                    onClick = { onClick(availableStatus.availableData.clickActionData) }
                )
            } else {
                // Every status that is not Available is cast to Unavailable here. This expects the
                // status to be one of these two kinds.
                val unavailableStatus = benefit.status as BenefitUiItem.ItemStatus.Unavailable
                // unavailableData is nullable. When it is null, nothing is drawn below the amount.
                unavailableStatus.unavailableData?.let {
                    // supportText stays null when the notice has no description.
                    iconAlertWithoutButton(
                        icon = it.icon.toClockIcon(),
                        label = it.title.asString(),
                        modifier = Modifier.padding(top = 16.dp),
                        supportText = it.description?.asString(),
                        type = it.type.toBadgeTone(),
                    )
                }
            }
        }
    }
}

/**
 * An exhaustive when with no else branch, so a new ChipIcon value must be given a painter here
 * before the code compiles.
 */
@Composable
private fun BenefitUiItem.ChipIcon.toPainter(): Painter = when (this) {
    BenefitUiItem.ChipIcon.Bravo -> Icon2.Bravo.painter()
    BenefitUiItem.ChipIcon.Gift -> Icon2.Gift.painter()
    BenefitUiItem.ChipIcon.Refund -> Icon2.Refund.painter()
    BenefitUiItem.ChipIcon.ShoppingBag -> Icon2.ShoppingBag.painter()
}

/**
 * Only Clock gets a clock icon. Every other StatusIcon value falls back to the information icon.
 */
@Composable
private fun BenefitUiItem.StatusIcon.toClockIcon(): Icon2 = when (this) {
    BenefitUiItem.StatusIcon.Clock -> Icon2.Clock
    else -> Icon2.Information
}

/**
 * Only Warning maps to the warning style. Any other tone is shown with the contrast style.
 */
@Composable
private fun BenefitUiItem.NoticeTone.toBadgeTone(): AlertStyle = when (this) {
    BenefitUiItem.NoticeTone.Warning -> AlertStyle.Warning
    else -> AlertStyle.Contrast
}

/**
 * Exhaustive over the four TextColor values, each resolved from the current AppTheme at
 * composition time.
 */
@Composable
private fun BenefitUiItem.TextColor.toStatusColor(): Color = when (this) {
    BenefitUiItem.TextColor.Primary -> AppTheme.colors.content.primary
    BenefitUiItem.TextColor.ContentSuccess -> AppTheme.colors.content.success
    BenefitUiItem.TextColor.PersonalWalletContent -> AppTheme.colors.benefits.personalWallet.content.default
    BenefitUiItem.TextColor.ContentSubdued -> AppTheme.colors.content.subdued
}

/**
 * Used for both the chip icon and the chip label, so they share one tint.
 */
@Composable
private fun BenefitUiItem.ChipIconTint.toContentColor(): Color = when (this) {
    BenefitUiItem.ChipIconTint.BenefitsGiftContentDefault -> AppTheme.colors.benefits.gift.content.default
    BenefitUiItem.ChipIconTint.SocialPraiseBirthdayContentDefault -> AppTheme.colors.social.praise.birthday.content.default
    BenefitUiItem.ChipIconTint.SocialPulseContentSelected -> AppTheme.colors.social.pulse.content.selected
}

/**
 * Each chip background value is paired with one theme background. The matching tint is chosen
 * separately, through toContentColor.
 */
@Composable
private fun BenefitUiItem.ChipBackground.toBackgroundColor(): Color = when (this) {
    BenefitUiItem.ChipBackground.BenefitsGiftBackgroundDefault -> AppTheme.colors.benefits.gift.background.default
    BenefitUiItem.ChipBackground.SocialPraiseBirthdayBackgroundDefault -> AppTheme.colors.social.praise.birthday.background.default
    BenefitUiItem.ChipBackground.SocialPulseBackgroundDefault -> AppTheme.colors.social.pulse.background.default
}
