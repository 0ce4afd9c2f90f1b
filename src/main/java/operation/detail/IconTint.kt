/*
 * Lists the tint categories that a payment icon can be drawn with.
 */
package operation.detail

enum class IconTint {
    PRIMARY,
    CURRENCY,
    MEAL_VOUCHER,
    GIFT,
    MOBILITY,
    DISABLED,
    DEFAULT,
    NONE,
    CREDIT_CARD,
    CASHBACK,
    DONATION,
    POT,
    SUBVENTION
}
