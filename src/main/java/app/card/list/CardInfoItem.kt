/*
 * CardItem list entry wrapping one PaymentPayload2 as its info.
 */
package app.card.list

import app.wallet3.PaymentPayload2

class CardInfoItem(val info: PaymentPayload2) : CardItem
