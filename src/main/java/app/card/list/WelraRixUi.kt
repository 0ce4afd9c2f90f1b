/*
 * Turns a WelraRixInfo order record into the data for its info modal, and gives a card's
 * activation code spec with an empty fallback. toUiModel first reduces the status list to its
 * shipping states. It then derives four step entries in fixed order, plus a button style, from
 * those states. Name, formatted address, tracking URL and card pass through unchanged.
 */
package app.card.list

import app.card.Vendor
import app.resources2.StringResources
import cta.ButtonStyle
import hr.vellenex.core.remotemodels.card.LunchrCard
import hr.vellenex.core.remotemodels.welrarix.WelraRixInfo
import hr.vellenex.core.remotemodels.welrarix.ShippingState

/**
 * A null card and a card whose activationCodeSpec() returns null both yield
 * ActivationCodeSpec.empty(), so the result is never null.
 */
internal fun getActivation(card: LunchrCard?)= card.activationOrEmpty()

private fun LunchrCard?.activationOrEmpty(): Vendor.ActivationCodeSpec = this?.let {
    it.activationCodeSpec() ?: Vendor.ActivationCodeSpec.empty()
} ?: Vendor.ActivationCodeSpec.empty()

internal fun WelraRixInfo.toUiModel(card: LunchrCard) : WelraRixInfoModalData {
    // Statuses whose code has a null statusCode are dropped; a null status list gives no states,
    // so every step is IDLE and the button style is Primary.
    val shippingStates = this.status.orEmpty().mapNotNull {
        it.code.statusCode
    }
    return WelraRixInfoModalData(
        this.name,
        this.formatAddress(),
        buildList {
            add(
                UiOrderStatus(
                    if (shippingStates.contains(ShippingState.DeliveryState.DeliveryFailed)) StringResources.order_status_first_step_failed else StringResources.order_status_first_step,
                    status = if (shippingStates.contains(ShippingState.DeliveryState.DeliveryFailed)) StepStatus.ERROR else if (shippingStates.contains(
                            ShippingState.ConfirmationState.ConfirmationFailed
                        )
                    ) StepStatus.SUCCESS else StepStatus.IDLE
                )
            )
            // Only ConfirmationPending marks the second step SUCCESS.
            add(UiOrderStatus(StringResources.order_status_second_step, if (shippingStates.contains(ShippingState.ConfirmationState.ConfirmationPending)) StepStatus.SUCCESS else StepStatus.IDLE))
            // Any PaymentState, whatever its kind, marks the third step SUCCESS.
            add(UiOrderStatus(StringResources.order_status_third_step, if (shippingStates.any {it is ShippingState.PaymentState}) StepStatus.SUCCESS else StepStatus.IDLE))
            add(
                UiOrderStatus(
                    if (shippingStates.contains(ShippingState.DeliveryState.DeliveryDone)) StringResources.order_status_last_step_failed else StringResources.order_status_last_step,
                    status = if (shippingStates.contains(ShippingState.DeliveryState.DeliveryDone)) StepStatus.ERROR else if (shippingStates.contains(
                            ShippingState.ReviewState.ReviewDone
                        )
                    ) StepStatus.SUCCESS else StepStatus.IDLE
                )
            )
        },
        if (shippingStates.any { it is ShippingState.ReviewState }) ButtonStyle.Text else ButtonStyle.Primary,
        this.trackingUrl,
        card
    )
}
