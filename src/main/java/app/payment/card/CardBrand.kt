/*
 * Lists the three card brands as enum constants.
 */
package app.payment.card

enum class CardBrand { MASTERCARD, MASTERCARD_PREMIUM, VISA }
