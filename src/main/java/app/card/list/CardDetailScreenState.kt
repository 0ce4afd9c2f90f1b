/*
 * Card detail CardEvent; unless passed in, design comes from toDesign on the card's design,
 * activation from getActivation(card), and state defaults to IDLE.
 */
package app.card.list

import activation.ui.ActivationStatus
import app.card.Vendor.ActivationCodeSpec
import app.payment.card.CardColor
import hr.vellenex.core.remotemodels.card.LunchrCard

class CardDetailScreenState(
    val card: LunchrCard?,
    val cgpsUrl: String?,
    val design: CardColor = card?.design.toDesign(),
    val state: ActivationStatus = ActivationStatus.IDLE,
    val activation: ActivationCodeSpec = getActivation(card)
) : CardEvent
