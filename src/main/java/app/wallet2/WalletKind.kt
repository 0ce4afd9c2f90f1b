package app.wallet2

import androidx.annotation.ColorRes
import designsystem.color.ColorRes2

/**
 * The secondaryColor* resource goes first, so primaryColor holds ColorRes2.secondaryColor* values
 * and secondaryColor holds primaryColor*.
 */
enum class WalletKind(
    @ColorRes val primaryColor: Int,
    @ColorRes val secondaryColor: Int,
) {
    MEAL_VOUCHER(ColorRes2.secondaryColor, ColorRes2.primaryColor),
    CURRENCY(ColorRes2.secondaryColor2, ColorRes2.primaryColor2),
    GIFT(ColorRes2.secondaryColor3, ColorRes2.primaryColor3),
    CREDIT_CARD(ColorRes2.secondaryColor4, ColorRes2.primaryColor4),
    /**
     * CREDIT_CARD and WIRE_TRANSFER share colours, as do CURRENCY/POT and GIFT/SUBVENTION.
     */
    WIRE_TRANSFER(ColorRes2.secondaryColor4, ColorRes2.primaryColor4),
    CASHBACK(ColorRes2.secondaryColor5, ColorRes2.primaryColor5),
    MOBILITY(ColorRes2.secondaryColor6, ColorRes2.primaryColor6),
    POT(ColorRes2.secondaryColor2, ColorRes2.primaryColor2),
    SUBVENTION(ColorRes2.secondaryColor3, ColorRes2.primaryColor3),
    /**
     * CLOSED and ERROR look identical.
     */
    CLOSED(ColorRes2.closedColor, ColorRes2.greyColor),
    ERROR(ColorRes2.closedColor, ColorRes2.greyColor),
}
