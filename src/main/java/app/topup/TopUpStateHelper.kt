/*
 * Builds the amount label from the top-up limits and tells whether the amount, card or enabled
 * flag differs from the starting values. Both methods keep no state and use the application only
 * to read string resources.
 */
package app.topup

import android.app.Application
import app.common.isFalse
import app.resources2.StringResources
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.cashin.CreditCard

class TopUpStateHelper(private val application: Application) {

    fun buildAmountLabel(price: PriceWithCents?, topupLimitAmount: TopUpLimitAmount): AmountLabel {
        val cashinLimitMin = topupLimitAmount.minAmount
        val cashinLimitMax = topupLimitAmount.maxAmount
        val errorLabelMin = application.getString(StringResources.ResourceIds.topUpAmountBelowMinimum, cashinLimitMin.format())
        val errorLabelMax = application.getString(StringResources.ResourceIds.topUpAmountAboveMaximum, cashinLimitMax.format())
        val amountLabel = "${cashinLimitMin.format()} - ${cashinLimitMax.format()}"
        return when {
            // A missing amount counts as below minimum, and both bounds are inclusive, so 500
            // cents with limits of 500 to 10000 gets the plain range label.
            price == null || price.cents < cashinLimitMin.cents -> AmountLabel.ErrorLabel(errorLabelMin)
            price.cents > cashinLimitMax.cents -> AmountLabel.ErrorLabel(errorLabelMax)
            else -> AmountLabel.Label(amountLabel)
        }
    }

    fun hasChanged(
        initialAmount: PriceWithCents?,
        currentAmount: PriceWithCents?,
        currentSelectedCard: CreditCard?,
        initialSelectedCard: CreditCard?,
        isTopupEnabled: Boolean
    ): Boolean {
        // A new amount counts only when both an amount and a card are set.
        val amountChanged = (initialAmount != currentAmount && currentAmount != null && currentSelectedCard != null)
        val cardChanged = initialSelectedCard != currentSelectedCard

        // A disabled top-up always reports a change, whatever the amount and card.
        return amountChanged || cardChanged || isTopupEnabled.isFalse()
    }

}
