package hr.vellenex.wallet.request.welsavia

import hr.vellenex.core.remotemodels.BenefitRefundRule
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.isNonZero
import hr.vellenex.core.remotemodels.activities.Address
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.request.ItemAttachment
import welsavia.ui.InputValue
import welsavia.ui.allRequiredAreFilled
import app.wallet3.BenefitRefundService.RefundTarget
import app.common.isTrue as orFalse

/**
 * Sealed class representing the possible states in the refund eligibility flow.
 *
 * 1. [Eligibility] - operation selection and refund flag
 * 2. [EligibilityState] - type-specific forms (e.g., Mobility Default, Mobility BKA)
 * 3. [Refund] - refund details and attachments
 *
 * All states contain [wallet][Wallet] information.
 */
sealed class WelsaVia {
	/**
	 * Wallet associated with this state.
	 */
	abstract val wallet: Wallet

	/**
	 * Whether the current state has sufficient data.
	 */
	abstract val isValid: Boolean

	/**
	 * Operation selection state.
	 *
	 * @property operation Selected operation
	 * @property description Refund description
	 * @property descriptionMaxLength Maximum length of [description]
	 * @property isRefundChecked Whether user marked that operation as refund
	 * @property merchantAddress Merchant associated with the operation
	 * @property selectedWallet Wallet chosen for this operation
	 * @property isValid Returns true if the merchant name and the description are not blank
	 */
	data class Eligibility(
		val operation: Operation,
		val description: String,
		val descriptionMaxLength: Int,
		val isRefundChecked: Boolean,
		val merchantAddress: Address?,
		val selectedWallet: Wallet
	) : WelsaVia() {

		/**
		 * The wallet always follows selectedWallet. To change it, copy the state with a new
		 * selectedWallet.
		 */
		override val wallet: Wallet get() = selectedWallet

		/**
		 * A missing address or a missing merchant name counts as blank, so the state stays invalid
		 * until both a merchant name and a description are present.
		 */
		override val isValid: Boolean
			get() = merchantAddress?.name?.isNotBlank().orFalse() && description.isNotBlank().orFalse()
	}

	/**
	 * Intermediate state between [Eligibility] and [Refund].
	 *
	 * Contains type-specific form fields. All implementations share common fields:
	 * - List rules:[BenefitRefundRule]
	 * - selectedRule: [BenefitRefundRule]
	 *
	 * Possible implementations:
	 * - [MobilityDefault]: Generic mobility expense with amount and description
	 * - [MobilityBKA]: Mobility form with trip count and kilometers
	 * - [SubventionRefund]: Subvention refund action
	 */
	sealed class EligibilityState : WelsaVia() {

		/**
		 * Available refund rules.
		 */
		abstract val rules: List<BenefitRefundRule>

		/**
		 * Copies this state, keeping the current rules and selected rule where null is passed.
		 */
		abstract fun copy(
			rules: List<BenefitRefundRule>? = null,
			selectedRule: BenefitRefundRule? = null
		): WelsaVia

		/**
		 * Generic mobility expense form.
		 *
		 * @property amount Expense amount with validation
		 * @property description Expense description/justification
		 * @property descriptionMaxLength Maximum length of [description]
		 * @property attachments Supporting documents
		 * @property isAnnual Whether the refund is annual
		 * @property selectedTarget Selected refund target
		 * @property selectedRule Selected refund rule
		 * @property rules List of available refund rules
		 * @property wallet Associated wallet
		 * @property isValid Returns true if validation conditions are met
		 */
		data class MobilityDefault(
			val amount: InputValue<PriceWithCents>,
			val description: String,
			val descriptionMaxLength: Int,
			val attachments: List<ItemAttachment>,
			val isAnnual: Boolean,
			val selectedTarget: RefundTarget?,
			override val rules: List<BenefitRefundRule>,
			val selectedRule: BenefitRefundRule?,
			val selectedWallet: Wallet
		) : EligibilityState() {

			/**
			 * The wallet always follows selectedWallet. To change it, copy the state with a new
			 * selectedWallet.
			 */
			override val wallet: Wallet get() = selectedWallet

			/**
			 * A null transformed amount means the input did not parse, so the form stays invalid
			 * even when the text field is not empty.
			 */
			override val isValid: Boolean
				get() = description.isNotBlank() &&
						selectedTarget != null &&
						selectedRule != null &&
						amount.transformed != null &&
						attachments.allRequiredAreFilled()

			/**
			 * Null means "keep the current value", so this method can replace the rules or the
			 * selected rule but can never clear the selected rule back to null.
			 */
			override fun copy(rules: List<BenefitRefundRule>?, selectedRule: BenefitRefundRule?): MobilityDefault =
				copy(rules = rules ?: this.rules, selectedRule = selectedRule ?: this.selectedRule)
		}

		/**
		 * Mobility form with trip count and kilometer tracking.
		 *
		 * @property tripCount Number of trips for the period
		 * @property tripCountLimit Maximum allowed trips
		 * @property month Selected month
		 * @property availableMonths List of selectable months
		 * @property currentYear Current year
		 * @property kilometersPerTrip Distance per trip
		 * @property kilometersPerTripLimit Maximum allowed kilometers per trip
		 * @property selectedTarget Refund target
		 * @property selectedRule Selected refund rule
		 * @property rules List of available refund rules
		 * @property wallet Associated wallet
		 * @property isValid Returns true if all validations pass (month, kilometers, trip count, etc.)
		 */
		data class MobilityBKA(
			val tripCount: InputValue<Int>,
			val tripCountLimit: Int,
			val month: Int?,
			val availableMonths: List<Int>,
			val currentYear: String,
			val kilometersPerTrip: InputValue<Float>,
			val kilometersPerTripLimit: Float,
			val selectedTarget: RefundTarget?,
			override val rules: List<BenefitRefundRule>,
			val selectedRule: BenefitRefundRule?,
			val selectedWallet: Wallet
		) : EligibilityState() {

			/**
			 * The wallet always follows selectedWallet. To change it, copy the state with a new
			 * selectedWallet.
			 */
			override val wallet: Wallet get() = selectedWallet

			/**
			 * Both range checks treat input that fails to parse as invalid. A chosen month, target
			 * and rule are also required.
			 */
			override val isValid: Boolean
				get() = selectedRule != null &&
						selectedTarget != null &&
						month != null &&
						isKilometersValid &&
						isTripCountValid

			/**
			 * Null means "keep the current value", so this method can replace the rules or the
			 * selected rule but can never clear the selected rule back to null.
			 */
			override fun copy(rules: List<BenefitRefundRule>?, selectedRule: BenefitRefundRule?): MobilityBKA =
				copy(rules = rules ?: this.rules, selectedRule = selectedRule ?: this.selectedRule)

			/**
			 * Validates that number of trips is within allowed limit.
			 */
			val isTripCountValid: Boolean
				get() = tripCount.transformed?.let { it >= 1 && it <= tripCountLimit } ?: false

			/**
			 * Validates that kilometers per trip is within allowed limit.
			 */
			val isKilometersValid: Boolean
				get() = kilometersPerTrip.transformed?.let { it >= 1 && it <= kilometersPerTripLimit } ?: false

		}

		/**
		 * Subvention refund form.
		 *
		 * @property description Refund reason/justification
		 * @property amount Requested refund amount with validation
		 * @property descriptionMaxLength Maximum length of [description]
		 * @property attachments Supporting documents
		 * @property selectedTarget Refund target
		 * @property frequency Refund frequency
		 * @property startDate Refund period start date
		 * @property endDate Refund period end date
		 * @property selectedRule Selected refund rule
		 * @property rules List of available refund rules
		 * @property wallet Associated wallet
		 * @property isValid  Returns true if conditions are met
		 */
		data class SubventionRefund(
			val description: String,
			val amount: InputValue<PriceWithCents>,
			val selectedTarget: RefundTarget.BankAccountTarget?,
			val descriptionMaxLength: Int,
			val frequency: String?,
			val startDate: String?,
			val endDate: String?,
			val attachments: List<ItemAttachment>,
			override val rules: List<BenefitRefundRule>,
			val selectedRule: BenefitRefundRule?,
			val selectedWallet: Wallet
		) : EligibilityState() {

			/**
			 * The wallet always follows selectedWallet. To change it, copy the state with a new
			 * selectedWallet.
			 */
			override val wallet: Wallet get() = selectedWallet

			/**
			 * The amount must parse and be non-zero. A typed "0,00" therefore keeps the form
			 * invalid.
			 */
			override val isValid: Boolean
			get() = description.isNotBlank()
					&& amount.transformed.isNonZero
					&& selectedTarget != null
					&& attachments.allRequiredAreFilled()

			/**
			 * Null means "keep the current value", so this method can replace the rules or the
			 * selected rule but can never clear the selected rule back to null.
			 */
			override fun copy(rules: List<BenefitRefundRule>?, selectedRule: BenefitRefundRule?): SubventionRefund =
				copy(rules = rules ?: this.rules, selectedRule = selectedRule ?: this.selectedRule)

		}
	}

	/**
	 * Refund details state.
	 *
	 * @property description Refund description
	 * @property descriptionMaxLength Maximum length of [description]
	 * @property attachments Supporting documents
	 * @property merchantAddress Merchant information
	 * @property operation Operation details
	 * @property selectedWallet Wallet for processing the refund
	 * @property isValid Returns true if merchant name, description, and attachments are valid
	 */
	data class Refund(
		val description: String,
		val descriptionMaxLength: Int,
		val attachments: List<ItemAttachment>,
		val merchantAddress: Address?,
		val operation: Operation?,
		val selectedWallet: Wallet
	) : WelsaVia() {

		/**
		 * The wallet always follows selectedWallet. To change it, copy the state with a new
		 * selectedWallet.
		 */
		override val wallet: Wallet get() = selectedWallet

		/**
		 * This uses the same merchant and description rule as Eligibility, and every required
		 * attachment must also be filled.
		 */
		override val isValid: Boolean
			get() =
			 (merchantAddress?.name?.isNotBlank().orFalse()
						&& description.isNotBlank()
						&& attachments.allRequiredAreFilled())
	}
}
