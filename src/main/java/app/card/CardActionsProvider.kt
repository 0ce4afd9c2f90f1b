/*
 * Builds the ordered list of actions to offer for one card from its state flags.
 * getAvailableActions picks one of three branches. A lost card only gets deletion, and a locked
 * card gets unlock and possibly mark-as-lost. Any other card gathers each optional action from a
 * private helper, and wallet actions go to PaymentActionSelector only when the card has wallet
 * payments. Helpers return null when their action does not apply, and the nulls are dropped at the
 * end.
 */
package app.card

import hr.vellenex.core.remotemodels.card.LunchrCard

class CardActionsProvider(
	private val smartCard: LunchrCard,
	private val hasWelraRixInfos: Boolean,
	private val producer: PaymentActionSelector,
) {
	private fun orderCardAction(): CardAction? {
		return if (smartCard.isPhysical().not() && smartCard.isLost().not() && hasWelraRixInfos) {
			CardAction.OrderCard
		} else {
			null
		}
	}

	private fun convertToPhysicalAction(): CardAction? {
		return CardAction.ConvertToPhysical.takeIf { smartCard.canConvertToPhysical() }
	}

	private fun getProducedActions(): List<GooglePayAction> {
		return if (smartCard.features().hasWalletPayments()) {
			producer.selectPaymentActions(smartCard)
		} else {
			emptyList()
		}
	}

	private fun lockCardAction(): CardAction? {
		return if (smartCard.isActive()) CardAction.LockCard else null
	}

	private fun markAsLostAction(): CardAction? {
		return if (smartCard.isLocked() && smartCard.isLost().not()) CardAction.MarkAsLost else null
	}

	private fun cardStatusAction(): CardStatusChange? {
		// This is a toggle: an enabled status yields CardStatusDisable and a disabled one yields
		// CardStatusEnable, and only active physical cards whose status change is not blocked get
		// either.
		return if (smartCard.isActive() && smartCard.isPhysical() && smartCard.isStatusChangeBlocked().not()) {
			if (smartCard.isStatusEnabled()) CardStatusChange.CardStatusDisable else CardStatusChange.CardStatusEnable
		} else {
			null
		}
	}

	private fun tokenStatusAction(): TokenStatusChange? {
		return if (smartCard.isActive() && smartCard.features().hasTokenStatusChange()) {
			if (smartCard.isTokenEnabled()) TokenStatusChange.TokenStatusDisable else TokenStatusChange.TokenStatusEnable
		} else {
			null
		}
	}

	private fun showCardNumbersAction(): CardAction? {
		return if (smartCard.isActive() && smartCard.canShowCardNumbers()) {
			CardAction.ShowCardNumbers
		} else {
			null
		}
	}

	private fun showPinAction(): CardAction? {
		return if (smartCard.isActive() && smartCard.isPinHidden().not()) CardAction.ShowPin else null
	}

	private fun configureTopUpAction(): CardAction? {
		return if (smartCard.isActive()) CardAction.ConfigureTopUp else null
	}

	fun getAvailableActions(): List<CardAction> {
		val actions = mutableListOf<CardAction?>()
		// Lost is checked before locked, so a card that is both lost and locked only gets
		// DeleteCard.
		if (smartCard.isLost()) {
			actions.add(CardAction.DeleteCard)
		} else if (smartCard.isLocked()) {
			actions.apply {
				add(CardAction.UnLockCard)
				add(markAsLostAction())
			}
		} else {
			// The order of these calls is the order of the returned list.
			actions.apply {
				add(orderCardAction())
				add(configureTopUpAction())
				addAll(getProducedActions())
				add(cardStatusAction())
				add(tokenStatusAction())
				add(showCardNumbersAction())
				add(showPinAction())
				add(lockCardAction())
				add(convertToPhysicalAction())
			}
		}

		// This drops the null results from helpers whose conditions failed.
		return actions.filterNotNull()
	}
}
