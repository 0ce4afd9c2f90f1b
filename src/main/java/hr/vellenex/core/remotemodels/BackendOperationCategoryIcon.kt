/*
 * Maps each lowercase snake_case icon key in the JSON to an enum constant, grouped under the
 * commented themes. Decoding must match the @SerialName string exactly. A key not listed here
 * fails decoding unless the Json instance coerces it to a property default, as
 * BackendOperationIcon's category allows.
 */
package hr.vellenex.core.remotemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BackendOperationCategoryIcon {
    // MEAL VOUCHER
    @SerialName("meal_voucher")
    MealVoucher,

    // GEARS
    @SerialName("gift")
    Gift,
    @SerialName("currency")
    Currency,
    @SerialName("pot")
    Pot,

    // MONEY
    @SerialName("credit_card")
    CreditCard,
    @SerialName("wire_transfer")
    WireTransfer,
    @SerialName("refund")
    Refund,
    @SerialName("pending")
    Pending,

    // RESTAURANTS
    @SerialName("pizza")
    Pizza,
    @SerialName("sushi")
    Sushi,
    @SerialName("market")
    Market,
    @SerialName("burger")
    Burger,
    @SerialName("bakery")
    Bakery,
    @SerialName("butchery")
    Butchery,
    @SerialName("restaurant")
    Restaurant,

    /**
     * Error sits on its own, between the restaurant and category groups, and has its own explicit
     * wire name.
     */
    @SerialName("error")
    Error,

    // CATEGORIES
    @SerialName("donation")
    Donation,
    @SerialName("emission")
    Emission,
    @SerialName("decommission")
    Decommission,
    @SerialName("shopping")
    Shopping,
    @SerialName("cashback")
    Cashback,
    @SerialName("mobility")
    Mobility,
    @SerialName("bike")
    Bike,
    @SerialName("train")
    Train,
    @SerialName("car")
    Car,
    @SerialName("scooter")
    Scooter,
    @SerialName("invoice")
    Invoice,
    @SerialName("fuel")
    Fuel,
    @SerialName("update")
    Update,
    @SerialName("expiration")
    Expiration,
    Unknown,
}
