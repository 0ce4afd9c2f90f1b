/*
 * Navigation actions for the top-up flow: open or edit a credit card, open a URL, or open payment
 * verification extras.
 */
package hr.vellenex.feature.card.topup

import app.navigation.PaymentVerification
import hr.vellenex.core.remotemodels.cashin.CreditCard

sealed class TopupEffect {
    class OpenCardDetails(val creditCard: CreditCard) : TopupEffect()
    class OpenUrl(val url: String) : TopupEffect()
    class OpenExtras(val extra: PaymentVerification) : TopupEffect()
    class EditCard(val creditCard: CreditCard) : TopupEffect()
}
