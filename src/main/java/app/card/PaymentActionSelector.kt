/*
 * Chooses the wallet actions for an active card from flags fixed at construction. It adds Google
 * Pay configuration when that is enabled, and for Samsung either an already-added marker or an add
 * action.
 */
package app.card

import hr.vellenex.core.remotemodels.card.LunchrCard

class PaymentActionSelector(
	private var isGooglePayEnabled: Boolean,
	private var samsungStatus: ProvisioningStatus,
	private var hasSamsungCard: Boolean
) {

	fun selectPaymentActions(smartCard: LunchrCard): List<GooglePayAction> {
		val actions = mutableListOf<GooglePayAction>()
		if (smartCard.isActive() && isGooglePayEnabled) {
			actions.add(GooglePayAction.ConfigureGooglePay)
		}

		// An existing Samsung card takes priority over the provisioning status, so Add is never
		// returned together with DoNothingAlreadyAdded.
		if (smartCard.isActive() && hasSamsungCard) {
			actions.add(AddToWalletAction.DoNothingAlreadyAdded)
		} else if (smartCard.isActive() && smartCard.features().hasSamsungPay()
			&& listOf(
				ProvisioningStatus.READY,
				ProvisioningStatus.NOT_READY_SETUP_NOT_COMPLETED,
				ProvisioningStatus.NOT_READY_APP_NEED_UPDATE
			).contains(samsungStatus)) {
			actions.add(AddToWalletAction.Add)
		}

		return actions
	}
}
