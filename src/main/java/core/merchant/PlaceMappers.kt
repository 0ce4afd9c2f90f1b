/*
 * Converts remote place, wallet and aggregation models into the merchant domain types, and
 * converts wallets back to the remote form. toMerchant is the hub: it maps the nested category,
 * wallets, icons and links through the helpers below. Every mapped marker starts unselected and
 * unfaded. Aggregations reuse toMerchants for their places.
 */
package core.merchant

import designsystem.theme.Icon2 as Icon
import hr.vellenex.core.remotemodels.places.ApiAggregatedPlaces
import hr.vellenex.core.remotemodels.places.ApiPlace
import hr.vellenex.core.remotemodels.places.ApiWallet

fun List<ApiPlace>.toMerchants(): List<Merchant> = map { it.toMerchant() }

/**
 * When isUnavailable() is true, the icon list is replaced by the single error icon, whatever icons
 * the place lists.
 */
fun ApiPlace.toMerchant(iconIndex: Int = 0): Merchant =
  Merchant(
    uuid = Merchant.Uuid(uuid.value),
    name = name,
    distance = distance,
    position = position.run { MapMarker.Position(latitude, longitude) },
    formattedAddress = address.formattedAddress,
    isFavorite = isFavorite,
    isClosed = isClosed,
    isBlacklisted = isBlacklisted,
    category = category.toCategory(),
    eligibleWallets = eligibleWallets.toWallets(),
    ineligibleWallets = ineligibleWallets.toWallets(),
    isSelected = false,
    isFaded = false,
    icons = icons.toIcons(isInaccessible = isUnavailable()),
    iconIndex = iconIndex,
    links = links.toLinks(),
  )

fun List<ApiWallet>.toWallets(): List<Wallet> = map { it.toWallet() }

fun ApiWallet.toWallet(): Wallet {
  return Wallet(
    uuid = Wallet.Uuid(uuid.value),
    name = name,
    type = Wallet.Type(type.value),
    paymentNetworks = paymentNetworks,
    icon = type.value.toIcon(),
  )
}

fun String.toIcon(): Icon {
  return when (this) {
    "meal_voucher" -> Icon.ForkKnife
    "mobility" -> Icon.Bike
    "gift" -> Icon.Gift
    else -> Icon.Shortcuts
  }
}

/**
 * The inaccessible check is made before the empty check, so an inaccessible place with no icons
 * still gets Error. An accessible place with no icons gets Shortcuts, so the result is never
 * empty.
 */
fun List<String>.toIcons(isInaccessible: Boolean): List<Icon> {
  return when {
    isInaccessible -> listOf(Icon.Error)
    isEmpty() -> listOf(Icon.Shortcuts)
    else -> map { it.toIconByName() }
  }
}

/**
 * Uses the same mapping as toIcon, with Shortcuts for any unmatched name.
 */
fun String.toIconByName(): Icon {
  return when (this) {
    "meal_voucher" -> Icon.ForkKnife
    "mobility" -> Icon.Bike
    "gift" -> Icon.Gift
    else -> Icon.Shortcuts
  }
}

fun ApiPlace.Category.toCategory(): Merchant.Category =
  Merchant.Category(
    code = Merchant.Category.Code(code.value),
    aggregatedCode = aggregatedCode,
    description = description,
  )

/**
 * A null receiver gives Links with no ecommerce URL and an empty FAQ list.
 */
fun hr.vellenex.core.remotemodels.places.ApiPlace.Links?.toLinks(): Merchant.Links {
  return Merchant.Links(
    ecommerce = this?.ecommerce,
    faq = this?.faq?.map {
      Merchant.Links.Faq(
        title = it.title,
        url = it.url,
      )
    } ?: emptyList(),
  )
}

/**
 * The reverse of toWallet, except for the icon: ApiWallet has no icon, and toWallet rebuilds it
 * from the type.
 */
fun Wallet.toApiWallet(): ApiWallet =
  ApiWallet(
    uuid = ApiWallet.Uuid(uuid.value),
    type = ApiWallet.Type(type.value),
    name = name,
    paymentNetworks = paymentNetworks,
  )

fun List<ApiAggregatedPlaces>.toAggregatedPlacesList(): List<MerchantAggregation> = map {
  it.toAggregatedPlaces()
}

/**
 * The position is copied from the remote coordinates. Like a single merchant, the aggregation
 * starts unselected and unfaded.
 */
fun ApiAggregatedPlaces.toAggregatedPlaces(): MerchantAggregation =
  MerchantAggregation(
    distance = distance,
    merchants = places.toMerchants(),
    position = MapMarker.Position(position.latitude, position.longitude),
    isSelected = false,
    isFaded = false,
  )
