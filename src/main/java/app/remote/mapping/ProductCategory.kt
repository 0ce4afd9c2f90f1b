/*
 * Thirty category constants covering voucher, payment, merchant, mobility and lifecycle kinds,
 * whose names valueOf matches exactly and case-sensitively, in declaration order.
 */
package app.remote.mapping

enum class ProductCategory {
    MEAL_VOUCHER,
    GIFT,
    CURRENCY,
    POT,
    CREDIT_CARD,
    WIRE_TRANSFER,
    REFUND,
    PENDING,
    PIZZA,
    SUSHI,
    MARKET,
    BURGER,
    BAKERY,
    BUTCHERY,
    RESTAURANT,
    ERROR,
    DONATION,
    EMISSION,
    DECOMMISSION,
    SHOPPING,
    CASHBACK,
    MOBILITY,
    BIKE,
    TRAIN,
    CAR,
    SCOOTER,
    INVOICE,
    FUEL,
    UPDATE,
    EXPIRATION,
}
