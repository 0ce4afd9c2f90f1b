/*
 * Lists the onboarding actions for an existing card: converting it to a physical card, or the XPay
 * step.
 */
package hr.vellenex.feature.card.add

import app.card.physical.ShippingStyle
import hr.vellenex.core.remotemodels.card.LunchrCard
import app.wallet3.TransactionSealing

sealed interface OnBoardAction {
    data class ConvertToPhysicalCard(
        val card: LunchrCard,
        val onBoardType: ShippingStyle,
        val transactionSealing: TransactionSealing?
    ) : OnBoardAction
    data class XPay(val card: LunchrCard) : OnBoardAction
}
