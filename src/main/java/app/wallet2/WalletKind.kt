/*
 * Maps each wallet category to a pair of colour resource ids, used as its primary and secondary
 * colours.
 */
package app.wallet2

import androidx.annotation.ColorRes
import designsystem.color.ColorResources

/**
 * The secondaryColor* resource goes first, so primaryColor holds ColorResources.secondaryColor* values
 * and secondaryColor holds primaryColor*.
 */
enum class WalletKind(
    @ColorRes val primaryColor: Int,
    @ColorRes val secondaryColor: Int,
) {
    MEAL_VOUCHER(ColorResources.secondaryColor, ColorResources.primaryColor),
    CURRENCY(ColorResources.secondaryColor2, ColorResources.primaryColor2),
    GIFT(ColorResources.secondaryColor3, ColorResources.primaryColor3),
    CREDIT_CARD(ColorResources.secondaryColor4, ColorResources.primaryColor4),
    /**
     * Shares the credit-card colours, as POT reuses CURRENCY's and SUBVENTION reuses GIFT's, so
     * colour alone cannot tell these kinds apart.
     */
    WIRE_TRANSFER(ColorResources.secondaryColor4, ColorResources.primaryColor4),
    CASHBACK(ColorResources.secondaryColor5, ColorResources.primaryColor5),
    MOBILITY(ColorResources.secondaryColor6, ColorResources.primaryColor6),
    POT(ColorResources.secondaryColor2, ColorResources.primaryColor2),
    SUBVENTION(ColorResources.secondaryColor3, ColorResources.primaryColor3),
    /**
     * Closed and error wallets both use the closed and grey colours instead of a numbered palette
     * pair.
     */
    CLOSED(ColorResources.closedColor, ColorResources.greyColor),
    ERROR(ColorResources.closedColor, ColorResources.greyColor),
}
