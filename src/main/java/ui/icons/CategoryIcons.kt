/*
 * Maps each product category to a picture in three forms: a theme icon token, a drawable resource
 * id, or a local ImageSource. The two when tables pair the categories with matching pictures.
 * toIconItem goes through toDrawableRes and adds a tint flag on top.
 */
package ui.icons

import androidx.annotation.DrawableRes
import app.analytics.ImageSource
import app.remote.mapping.ProductCategory
import designsystem.theme.ThemeTokens
import designsystem.drawables.AppDrawables

/**
 * This expression-bodied when has no else branch, so it must stay exhaustive. Adding a
 * ProductCategory value stops compilation until that value is mapped here.
 */
fun ProductCategory.toIcon() = when (this) {
    ProductCategory.MEAL_VOUCHER -> ThemeTokens.Icon.ForkKnife
    // Several categories share one icon. For example, GIFT and POT both resolve to Gift.
    ProductCategory.GIFT, ProductCategory.POT -> ThemeTokens.Icon.Gift
    // CURRENCY, EMISSION, DECOMMISSION and EXPIRATION all resolve to Wallet, so the icon alone
    // cannot tell these categories apart.
    ProductCategory.CURRENCY, ProductCategory.EMISSION, ProductCategory.DECOMMISSION -> ThemeTokens.Icon.Wallet
    ProductCategory.CREDIT_CARD -> ThemeTokens.Icon.Card
    ProductCategory.WIRE_TRANSFER -> ThemeTokens.Icon.Bank
    ProductCategory.REFUND -> ThemeTokens.Icon.Refund
    ProductCategory.PENDING -> ThemeTokens.Icon.Clock
    ProductCategory.PIZZA -> ThemeTokens.Icon.Pizza
    ProductCategory.SUSHI -> ThemeTokens.Icon.Sushi
    ProductCategory.MARKET -> ThemeTokens.Icon.Supermarket
    ProductCategory.BURGER -> ThemeTokens.Icon.Burger
    ProductCategory.BAKERY -> ThemeTokens.Icon.Croissant
    ProductCategory.BUTCHERY -> ThemeTokens.Icon.ChopperKnife
    ProductCategory.RESTAURANT -> ThemeTokens.Icon.Grocery
    ProductCategory.ERROR -> ThemeTokens.Icon.Error
    ProductCategory.DONATION -> ThemeTokens.Icon.Dons
    ProductCategory.SHOPPING -> ThemeTokens.Icon.ShoppingBag
    ProductCategory.CASHBACK -> ThemeTokens.Icon.Cashback
    ProductCategory.MOBILITY, ProductCategory.BIKE -> ThemeTokens.Icon.Bike
    ProductCategory.TRAIN -> ThemeTokens.Icon.Subway
    ProductCategory.CAR -> ThemeTokens.Icon.Car
    ProductCategory.SCOOTER -> ThemeTokens.Icon.Scooter
    ProductCategory.INVOICE -> ThemeTokens.Icon.Receipt
    ProductCategory.FUEL -> ThemeTokens.Icon.Fuel
    ProductCategory.UPDATE -> ThemeTokens.Icon.Update
    ProductCategory.EXPIRATION -> ThemeTokens.Icon.Wallet
}

@DrawableRes
fun ProductCategory.toDrawableRes() = when (this) {
    ProductCategory.MEAL_VOUCHER -> AppDrawables.ic_fork_knife
    ProductCategory.GIFT, ProductCategory.POT -> AppDrawables.ic_gift
    ProductCategory.CURRENCY, ProductCategory.EMISSION, ProductCategory.DECOMMISSION -> AppDrawables.ic_wallet
    ProductCategory.CREDIT_CARD -> AppDrawables.ic_card
    ProductCategory.WIRE_TRANSFER -> AppDrawables.ic_bank
    ProductCategory.REFUND -> AppDrawables.ic_refund
    ProductCategory.PENDING -> AppDrawables.ic_clock
    ProductCategory.PIZZA -> AppDrawables.ic_pizza
    ProductCategory.SUSHI -> AppDrawables.ic_sushi
    ProductCategory.MARKET -> AppDrawables.ic_supermarket
    ProductCategory.BURGER -> AppDrawables.ic_burger
    ProductCategory.BAKERY -> AppDrawables.ic_croissant
    ProductCategory.BUTCHERY -> AppDrawables.ic_chopper_knife
    ProductCategory.RESTAURANT -> AppDrawables.ic_grocery
    ProductCategory.ERROR -> AppDrawables.ic_error
    ProductCategory.DONATION -> AppDrawables.ic_dons
    ProductCategory.SHOPPING -> AppDrawables.ic_shopping_bag
    ProductCategory.CASHBACK -> AppDrawables.ic_cashback
    ProductCategory.MOBILITY, ProductCategory.BIKE -> AppDrawables.ic_bike
    ProductCategory.TRAIN -> AppDrawables.ic_subway
    ProductCategory.CAR -> AppDrawables.ic_car
    ProductCategory.SCOOTER -> AppDrawables.ic_scooter
    ProductCategory.INVOICE -> AppDrawables.ic_receipt
    ProductCategory.FUEL -> AppDrawables.ic_fuel
    ProductCategory.UPDATE -> AppDrawables.ic_update
    ProductCategory.EXPIRATION -> AppDrawables.ic_wallet
}

/**
 * The tintable default is true for every category except REFUND and PENDING. For example, PIZZA
 * gives tintable true and REFUND gives false. Callers may pass their own value instead, and the
 * default is worked out again on each call.
 */
fun ProductCategory.toIconItem(
    tintable: Boolean = listOf(ProductCategory.REFUND, ProductCategory.PENDING).all { this@toIconItem != it },
) = ImageSource.LocalImage(
    resId = toDrawableRes(),
    tintable = tintable,
)
