/*
 * Modal data: optional name and tracking URL, address, UiOrderStatus list, nullable button style,
 * and the card.
 */
package app.card.list

import cta.ButtonStyle
import hr.vellenex.core.remotemodels.card.LunchrCard

data class WelraRixInfoModalData(
    val name: String?,
    val address: String,
    val status: List<UiOrderStatus>,
    val didNotArrivedButtonType: ButtonStyle?,
    val trackingUrl: String?,
    val card: LunchrCard
)
