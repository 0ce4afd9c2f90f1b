/*
 * Converts benefit business objects into BenefitUiItem display models. map picks one of three
 * private mappers by the object's concrete type. Each mapper builds a chip, a line of title
 * details, an amount text and an available or unavailable status from the object's fields. They
 * share helpers for refill-date labels, end-date labels and remaining-of-maximum amount text. The
 * only state is the injected date format provider, whose numericDate pattern formats every date
 * shown.
 */
package benefits2

import app.common.StringValue
import app.common.formatFloat
import app.resources2.StringResources.ActivityPlurals
import app.resources2.StringResources as Resources
import app.util.DateFormatProvider
import benefits3.BenefitBo
import benefits3.BenefitFrequency
import benefits3.ContributionBenefitBo
import benefits3.RefundBenefitBo
import benefits3.WalletBenefitBo
import hr.vellenex.core.remotemodels.Currency
import hr.vellenex.core.remotemodels.PriceWithCents
import java.time.OffsetDateTime

class BenefitUiMapper(private val dateFormatProvider: DateFormatProvider) {
    /**
     * Only wallet, contribution and refund benefits are handled; any other BenefitBo subtype makes
     * error throw IllegalStateException. isCompact is copied unchanged into the result.
     */
    fun map(benefitBo: BenefitBo, isCompact: Boolean = false): BenefitUiItem = when (benefitBo) {
        is WalletBenefitBo -> mapGiftBenefit(benefitBo, isCompact)
        is ContributionBenefitBo -> mapPunctualBenefit(benefitBo, isCompact)
        is RefundBenefitBo -> mapRefundBenefit(benefitBo, isCompact)
        else -> error("Unsupported Benefit Bo type !")
    }

    private fun mapRefundBenefit(benefitBo: RefundBenefitBo, isCompact: Boolean): BenefitUiItem {
        val refillDate = benefitBo.nextRefillDate

        val startAt = benefitBo.startAt
        // A start date that is still in the future wins and shows a "starts on" text in the
        // success colour. Otherwise the refill label is used only when a refill date exists and is
        // strictly before endAt, and the end-date label is used in every other case. Example: a
        // refill on the 10th with an end on the 31st shows the refill date, while a refill on the
        // 5th of the next month shows the end date.
        val titleDetails = when {
            // now() reads the system clock at mapping time, so the same benefit can map
            // differently before and after its start moment.
            startAt != null && startAt.isAfter(OffsetDateTime.now()) ->
                BenefitUiItem.TitleDetails(
                    startAt.format(dateFormatProvider.numericDate).let {
                        StringValue.ResourceString(Resources.benefit_starts_on, it)
                    },
                    BenefitUiItem.TextColor.ContentSuccess,
                )

            else -> refillDate?.takeIf { it.isBefore(benefitBo.endAt) }?.let { refillDateLabel(it) }
                ?: endDateLabel(benefitBo.endAt)
        }

        // An enabled refund shows a progress bar of remaining over period maximum, both in cents.
        // Its click action carries walletId rather than the benefit id.
        val status = when {
            benefitBo.isEnabled -> BenefitUiItem.ItemStatus.Available(
                availableData = BenefitUiItem.AvailableData(
                    progressData = BenefitUiItem.ProgressBarData(
                        benefitBo.periodMaxAmountCents,
                        benefitBo.remainingAmountCents,
                    ),
                    message = formatAmountRange(
                        maxAmountCents = benefitBo.periodMaxAmountCents,
                        remainingAmountCents = benefitBo.remainingAmountCents,
                    ),
                    buttonLabel = StringValue.ResourceString(Resources.benefit_refund_cta),
                    clickActionData = BenefitUiItem.ClickAction.WalletAction(BenefitUiItem.BenefitType.REFUND, benefitBo.walletId),
                ),
            )

            else -> BenefitUiItem.ItemStatus.Unavailable(
                unavailableData = BenefitUiItem.UnavailableData(
                    title = StringValue.ResourceString(Resources.benefit_refund_unavailable),
                    description = null,
                    type = BenefitUiItem.NoticeTone.Contrast,
                    icon = BenefitUiItem.StatusIcon.Clock,
                ),
            )
        }

        val chipData = BenefitUiItem.ChipData(
            backgroundColor = BenefitUiItem.ChipBackground.SocialPraiseBirthdayBackgroundDefault,
            icon = BenefitUiItem.ChipIcon.Refund,
            iconTint = BenefitUiItem.ChipIconTint.SocialPraiseBirthdayContentDefault,
            label = StringValue.ResourceString(Resources.benefit_refund_label),
        )

        // The amount is the remaining balance in cents, always formatted as EUR.
        return BenefitUiItem(
            id = benefitBo.id,
            type = BenefitUiItem.BenefitType.REFUND,
            chipData = chipData,
            title = benefitBo.title,
            titleDetails = titleDetails,
            isCompact = isCompact,
            description = benefitBo.description,
            amount = StringValue.DynamicString(
                PriceWithCents(benefitBo.remainingAmountCents, Currency.EUR).format(0),
            ),
            status = status,
        )
    }

    private fun mapGiftBenefit(
        benefitBo: WalletBenefitBo,
        isCompact: Boolean,
    ): BenefitUiItem {
        // A culture wallet gets the culture label with the Bravo icon; every other wallet gets the
        // gift label and icon.
        val (label, icon) = when {
            benefitBo.isCultureWallet -> StringValue.ResourceString(Resources.benefit_culture_wallet_label) to BenefitUiItem.ChipIcon.Bravo
            else -> StringValue.ResourceString(Resources.benefit_gift_wallet_label) to BenefitUiItem.ChipIcon.Gift
        }

        val status = if (benefitBo.isEnabled) {
            BenefitUiItem.ItemStatus.Available(
                availableData = BenefitUiItem.AvailableData(
                    progressData = BenefitUiItem.ProgressBarData(
                        max = benefitBo.periodMaxAmountCents,
                        value = benefitBo.remainingAmountCents,
                    ),
                    message = formatAmountRange(
                        maxAmountCents = benefitBo.periodMaxAmountCents,
                        remainingAmountCents = benefitBo.remainingAmountCents,
                    ),
                    buttonLabel = StringValue.ResourceString(Resources.benefit_wallet_cta),
                    clickActionData = BenefitUiItem.ClickAction.WalletAction(BenefitUiItem.BenefitType.WALLET, benefitBo.id),
                ),
            )
        } else {
            // Unlike refund and shop benefits, a disabled wallet carries no notice data at all.
            BenefitUiItem.ItemStatus.Unavailable(unavailableData = null)
        }

        val chipData = BenefitUiItem.ChipData(
            label = label,
            backgroundColor = BenefitUiItem.ChipBackground.BenefitsGiftBackgroundDefault,
            icon = icon,
            iconTint = BenefitUiItem.ChipIconTint.BenefitsGiftContentDefault,
        )

        // Wallet title details never show a refill date, only the end date, and the text is empty
        // when endAt is null.
        val titleDetails = endDateLabel(benefitBo.endAt)
        return BenefitUiItem(
            id = benefitBo.id,
            type = BenefitUiItem.BenefitType.WALLET,
            chipData = chipData,
            title = benefitBo.title,
            titleDetails = titleDetails,
            status = status,
            isCompact = isCompact,
            description = null,
            amount = StringValue.DynamicString(
                PriceWithCents(benefitBo.remainingAmountCents, Currency.EUR).format(0),
            ),
        )
    }

    /**
     * Maps contribution benefits, which are always typed SHOP. The progress bar tracks budget
     * cents for percentage discounts and usage counts for amount discounts.
     */
    private fun mapPunctualBenefit(benefitBo: ContributionBenefitBo, isCompact: Boolean): BenefitUiItem {
        // Punctual contributions never show a refill date. A missing refill date also falls
        // through to an empty subdued text, so titleDetails is never null.
        val refillDate = when {
            benefitBo.frequency == BenefitFrequency.PUNCTUAL -> null
            else -> benefitBo.nextRefillDate?.let { refillDateLabel(it) }
        } ?: BenefitUiItem.TitleDetails(StringValue.EmptyString, BenefitUiItem.TextColor.ContentSubdued)

        // Each when branch below must assign all four values exactly once. Discount has these two
        // kinds only (the compiler does not see its sealed kinds here, so the second is the else).
        val maxDisplayValue: Int
        val currentValue: Int
        val amount: StringValue
        val amountMessage: StringValue
        when (val discount = benefitBo.type) {
            is ContributionBenefitBo.Discount.PercentageDiscount -> {
                val maxBudget = discount.maxBudget
                val remainingBudget = discount.remainingBudget
                when {
                    // Budget progress and the remaining-of-budget text need both values. If either
                    // is null, the bar is 0 of 0 and the message is empty.
                    maxBudget != null && remainingBudget != null -> {
                        maxDisplayValue = maxBudget.cents
                        currentValue = (remainingBudget.cents)
                        amountMessage = StringValue.ResourceString(
                            Resources.benefit_remaining_of_budget,
                            remainingBudget.format(0),
                            maxBudget.format(0),
                        )
                    }
                    else -> {
                        maxDisplayValue = 0
                        currentValue = 0
                        amountMessage = StringValue.EmptyString
                    }
                }
                // Set after the inner when, so the percentage text is shown whether or not budgets
                // are present.
                amount = StringValue.ResourceString(Resources.benefit_percentage_discount, discount.percentage.formatFloat())
            }

            else -> {
                // The cast throws ClassCastException if a Discount kind other than the two handled
                // ones reaches this branch.
                discount as ContributionBenefitBo.Discount.AmountDiscount
                maxDisplayValue = discount.maxUsages
                currentValue = discount.remainingUsages

                // With no maxPrice, the amount text is empty rather than an "up to" label.
                amount = discount.maxPrice?.let { maxPrice ->
                    StringValue.ResourceString(Resources.benefit_up_to_price, maxPrice.format(0))
                } ?: StringValue.EmptyString
                // The remaining usage count serves both as the plural quantity and as the number
                // inserted into the text.
                amountMessage = StringValue.PluralString(ActivityPlurals.benefit_remaining_usages, currentValue, currentValue)
            }
        }

        val itemStatus = when {
            // The shop action is keyed by slug, not by id.
            benefitBo.isEnabled -> BenefitUiItem.ItemStatus.Available(
                BenefitUiItem.AvailableData(
                    progressData = BenefitUiItem.ProgressBarData(
                        max = maxDisplayValue,
                        value = currentValue,
                    ),
                    message = amountMessage,
                    buttonLabel = StringValue.ResourceString(Resources.benefit_shop_cta),
                    clickActionData = BenefitUiItem.ClickAction.VelreNexAction(benefitBo.slug),
                ),
            )

            else -> BenefitUiItem.ItemStatus.Unavailable(
                unavailableData = BenefitUiItem.UnavailableData(
                    title = StringValue.ResourceString(Resources.benefit_shop_unavailable),
                    description = null,
                    type = BenefitUiItem.NoticeTone.Warning,
                    icon = BenefitUiItem.StatusIcon.Information,
                ),
            )
        }

        // The shop chip is the same for both discount kinds and for enabled and disabled benefits.
        val chipData = BenefitUiItem.ChipData(
            backgroundColor = BenefitUiItem.ChipBackground.SocialPulseBackgroundDefault,
            icon = BenefitUiItem.ChipIcon.ShoppingBag,
            iconTint = BenefitUiItem.ChipIconTint.SocialPulseContentSelected,
            label = StringValue.ResourceString(Resources.benefit_shop_label),

        )

        return BenefitUiItem(
            id = benefitBo.id,
            type = BenefitUiItem.BenefitType.SHOP,
            title = benefitBo.title,
            titleDetails = refillDate,
            description = null,
            amount = amount,
            status = itemStatus,
            chipData = chipData,
            isCompact = isCompact,
        )
    }

    /**
     * Formats the date with the provider's numericDate pattern inside a "next refill" text in the
     * personal-wallet colour. It is used by both the refund and the contribution mappers.
     */
    private fun refillDateLabel(refillDate: OffsetDateTime): BenefitUiItem.TitleDetails {
        val formattedRefillDate = refillDate.format(dateFormatProvider.numericDate)
        return BenefitUiItem.TitleDetails(
            StringValue.ResourceString(Resources.benefit_next_refill, formattedRefillDate),
            BenefitUiItem.TextColor.PersonalWalletContent,
        )
    }

    /**
     * A null end date gives an empty text, but the Primary colour is still set, so a TitleDetails
     * is always returned.
     */
    private fun endDateLabel(endDate: OffsetDateTime?): BenefitUiItem.TitleDetails {
        val formattedEndDate = endDate?.format(dateFormatProvider.numericDate)
        return BenefitUiItem.TitleDetails(
            when {
                formattedEndDate != null -> StringValue.ResourceString(Resources.benefit_ends_on, formattedEndDate)
                else -> StringValue.EmptyString
            },
            BenefitUiItem.TextColor.Primary,
        )
    }

    /**
     * Integer division by 100 truncates cents to whole units before any comparison. Whole
     * remaining amounts below 1000 use the normal resource; amounts of 1000 or more use the
     * large-amount resource. Example: remaining 99999 cents is 999 units and uses the normal text,
     * while 100000 cents is 1000 units and uses the large one.
     */
    private fun formatAmountRange(
        maxAmountCents: Int,
        remainingAmountCents: Int,
    ): StringValue {
        // No range is shown when the whole amounts match or the maximum is below one unit
        return when {
            // Example: a maximum of 5000 cents and a remaining 5099 cents both truncate to 50, so
            // no text is shown even though the cent values differ.
            maxAmountCents / 100 == remainingAmountCents / 100 -> StringValue.EmptyString
            // Example: a maximum of 80 cents truncates to 0, so nothing is shown even when the
            // remaining amount is lower.
            maxAmountCents / 100 == 0 -> StringValue.EmptyString
            (remainingAmountCents / 100) < 1000 -> StringValue.ResourceString(
                Resources.benefit_remaining_of_amount,
                PriceWithCents(remainingAmountCents, Currency.EUR).format(0),
                PriceWithCents(maxAmountCents, Currency.EUR).format(0),
            )

            else -> StringValue.ResourceString(
                Resources.benefit_remaining_of_large_amount,
                PriceWithCents(remainingAmountCents, Currency.EUR).format(0),
                PriceWithCents(maxAmountCents, Currency.EUR).format(0),
            )
        }
    }
}
