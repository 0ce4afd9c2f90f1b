/*
 * Converts Samsung Pay SDK values into the app's own types: a Card becomes a SamsungCard, an
 * integer result code becomes a SamsungPayError, and a status code with its Bundle becomes a
 * ProvisioningStatus. The three public extension functions only delegate to private parsers, so
 * callers never handle the SDK's raw strings or integers. Every parser ends in a fallback branch,
 * so unrecognised input yields a value instead of an exception, and no state is kept between
 * calls.
 */
package samsungpay

import android.os.Bundle
import app.card.ProvisioningStatus
import com.samsung.android.sdk.samsungpay.v2.SpaySdk
import com.samsung.android.sdk.samsungpay.v2.card.Card

/**
 * Extension functions that map Samsung Pay SDK objects and codes to domain models.
 */

fun Card.toCardInfo(): SamsungCard = parseCard(this)

fun Int.toSdkError(): SamsungPayError = parseErrorCode(this)

fun Int.toReadiness(bundle: Bundle): ProvisioningStatus = parseReadiness(this, bundle)

/**
 * Reads id, brand and status straight from the Card, then takes the rest from the cardInfo Bundle
 * by string key. Missing last-four digits and issuer name become empty strings, and a missing
 * Samsung Pay flag becomes false. Only app2AppPayload stays nullable.
 */
private fun parseCard(card: Card): SamsungCard {
  val id = card.cardId
  val brand = mapBrand(card.cardBrand)
  val status = parseCardStatus(card.cardStatus)
  val extras = card.cardInfo

  val dpanLast4 = extras.getString("last4Dpan") ?: ""
  val fpanLast4 = extras.getString("last4Fpan") ?: ""
  val issuerName = extras.getString("issuerName") ?: ""
  val cardType = parseCardType(extras.getString("cardType"))
  val isSamsungPayCard = extras.getBoolean("extra_samsung_pay_card", false)
  val app2AppPayload = extras.getString("app2AppPayload")

  return SamsungCard(
      id = id,
      brand = brand,
      status = status,
      last4DPAN = dpanLast4,
      last4FPAN = fpanLast4,
      issuerName = issuerName,
      cardType = cardType,
      isSamsungPayCard = isSamsungPayCard,
      app2AppPayload = app2AppPayload)
}

/**
 * Only MASTERCARD is told apart; null and every other SDK brand give OTHER.
 */
private fun mapBrand(brand: SpaySdk.Brand?): SamsungCard.CardBrand =
    when (brand) {
        SpaySdk.Brand.MASTERCARD -> SamsungCard.CardBrand.MASTERCARD
        else -> SamsungCard.CardBrand.OTHER
    }

/**
 * Matching is exact and case-sensitive, so "active" in lower case, null or any unlisted string
 * gives OTHER. The SDK string "ENROLLED" maps to PENDING_ENROLLED, not to a same-named value.
 */
private fun parseCardStatus(status: String?): SamsungCard.CardStatus =
    when (status) {
        "PENDING_PROVISION" -> SamsungCard.CardStatus.PENDING_PROVISION
        "ENROLLED" -> SamsungCard.CardStatus.PENDING_ENROLLED
        "PENDING_ACTIVATION" -> SamsungCard.CardStatus.PENDING_ACTIVATION
        "ACTIVE" -> SamsungCard.CardStatus.ACTIVE
        "SUSPENDED" -> SamsungCard.CardStatus.SUSPENDED
        "EXPIRED" -> SamsungCard.CardStatus.EXPIRED
        "DISPOSED" -> SamsungCard.CardStatus.DISPOSED
        else -> SamsungCard.CardStatus.OTHER
    }

/**
 * Compares the string with each CardType entry name ignoring case and takes the first match. A
 * null argument never equals a name, so null, like any unmatched text, falls through to OTHER.
 */
private fun parseCardType(cardType: String?): SamsungCard.CardType =
    SamsungCard.CardType.entries.firstOrNull { it.name.equals(cardType, ignoreCase = true) }
        ?: SamsungCard.CardType.OTHER

/**
 * Each code is a distinct constant, so the order of branches does not affect the result. Any code
 * not listed, including every positive value, gives UNKNOWN.
 */
private fun parseErrorCode(code: Int): SamsungPayError =
    when (code) {
        0 -> SamsungPayError.NONE
        -1 -> SamsungPayError.SPAY_INTERNAL
        -2 -> SamsungPayError.INVALID_INPUT
        -3 -> SamsungPayError.NOT_SUPPORTED
        -4 -> SamsungPayError.NOT_FOUND
        -5 -> SamsungPayError.ALREADY_DONE
        -6 -> SamsungPayError.NOT_ALLOWED
        -7 -> SamsungPayError.USER_CANCELED

        -11 -> SamsungPayError.PARTNER_SERVICE_TYPE
        -10 -> SamsungPayError.PARTNER_SDK_API_LEVEL
        -12 -> SamsungPayError.INVALID_PARAMETER
        -21 -> SamsungPayError.NO_NETWORK
        -22 -> SamsungPayError.SERVER_NO_RESPONSE

        -99 -> SamsungPayError.PARTNER_INFO_INVALID

        -103 -> SamsungPayError.INITIATION_FAIL
        -104 -> SamsungPayError.REGISTRATION_FAIL
        -105 -> SamsungPayError.DUPLICATED_SDK_API_CALLED

        -300 -> SamsungPayError.SDK_NOT_SUPPORTED_FOR_THIS_REGION
        -301 -> SamsungPayError.SERVICE_ID_INVALID
        -302 -> SamsungPayError.SERVICE_UNAVAILABLE_FOR_THIS_REGION
        -303 -> SamsungPayError.PARTNER_APP_SIGNATURE_MISMATCH
        -304 -> SamsungPayError.PARTNER_APP_VERSION_NOT_SUPPORTED
        -305 -> SamsungPayError.PARTNER_APP_BLOCKED
        -306 -> SamsungPayError.USER_NOT_REGISTERED_FOR_DEBUG
        -307 -> SamsungPayError.SERVICE_NOT_APPROVED_FOR_RELEASE
        -308 -> SamsungPayError.PARTNER_NOT_APPROVED
        -309 -> SamsungPayError.UNAUTHORIZED_REQUEST_TYPE
        -310 -> SamsungPayError.EXPIRED_OR_INVALID_DEBUG_KEY

        -311 -> SamsungPayError.SERVER_INTERNAL

        -350 -> SamsungPayError.DEVICE_NOT_SAMSUNG
        -351 -> SamsungPayError.SPAY_PKG_NOT_FOUND
        -352 -> SamsungPayError.SPAY_SDK_SERVICE_NOT_AVAILABLE
        -353 -> SamsungPayError.DEVICE_INTEGRITY_CHECK_FAIL

        -354 -> SamsungPayError.MISSING_INFORMATION
        -356 -> SamsungPayError.SPAY_SETUP_NOT_COMPLETED
        -357 -> SamsungPayError.SPAY_APP_NEED_TO_UPDATE
        -358 -> SamsungPayError.PARTNER_SDK_VERSION_NOT_ALLOWED
        -359 -> SamsungPayError.UNABLE_TO_VERIFY_CALLER
        -360 -> SamsungPayError.SPAY_APP_INTEGRITY_CHECK_FAIL
        -361 -> SamsungPayError.ANDROID_PLATFORM_CHECK_FAIL
        -604 -> SamsungPayError.SPAY_FMM_LOCK
        -605 -> SamsungPayError.SPAY_CONNECTED_WITH_EXTERNAL_DISPLAY
        else -> SamsungPayError.UNKNOWN
    }

// Status codes: 0 not supported, 1 not ready, 2 ready, 3 not allowed temporarily.
private fun parseReadiness(status: Int, bundle: android.os.Bundle): ProvisioningStatus =
    when (status) {
        // Statuses 0 to 3 are mapped; any other value gives UNKNOWN.
        2 -> ProvisioningStatus.READY
        0 -> ProvisioningStatus.NOT_SUPPORTED
        3 -> ProvisioningStatus.NOT_ALLOWED_TEMPORARILY
        // Only the not-ready status reads the Bundle. getInt returns 0 when "errorReason" is
        // absent, which leads to NOT_READY_UNKNOWN. The reasons -356 and -357 are the same codes
        // parseErrorCode maps to SPAY_SETUP_NOT_COMPLETED and SPAY_APP_NEED_TO_UPDATE.
        1 -> {
          val errorReason = bundle.getInt("errorReason")
          when (errorReason) {
            -356 ->
                ProvisioningStatus.NOT_READY_SETUP_NOT_COMPLETED
            -357 ->
                ProvisioningStatus.NOT_READY_APP_NEED_UPDATE
            else -> ProvisioningStatus.NOT_READY_UNKNOWN
          }
        }
        else -> ProvisioningStatus.UNKNOWN
      }
