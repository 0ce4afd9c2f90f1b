package app.payment

import app.payment.PaymentMethodSelector.PaymentMethod.CreditCardPaymentMethod
import app.payment.PaymentMethodSelector.PaymentMethod.PotPaymentMethod
import app.payment.PaymentMethodSelector.PaymentMethod.WalletPaymentMethod
import app.wallet3.CardRepository
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.wallet.Wallet
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Selects the default payment method based on wallet balance,
 * pots, and saved credit cards.
 */
class PaymentMethodSelector(
    private val creditCardRepository: CardRepository
) {
    /**
     * Each assignment recomputes selected through ObservedStore and replaces any value set from
     * outside.
     */
    var wallets by ObservedStore(emptyList<Wallet>())
    var cards by ObservedStore(emptyList<CreditCard>())

    /**
     * Pots that can be selected as payment method.
     */
    var pots by ObservedStore(emptyList<Pot>())

    /**
     * Currently selected payment method.
     */
    var selected: PaymentMethod? = null





    /* -----------------////HELPERS////----------------- */


    private fun Wallet.hasPositiveBalance(): Boolean {
        val cents = authorizableBalance
        // A null authorizable balance counts as no balance.
        return cents != null && cents.cents > 0
    }

    /**
     * Updates [selected] only, where:
     * 1) If the first wallet has balance > 0 -> select that wallet.
     * 2) Else if there's a pot -> select the first one.
     * 3) Else if there is any credit card -> select the repository's selected card if listed, or the first card.
     * 4) Else -> null
     */
    private fun updateSelection() {
        // Priority goes wallet, then pot, then card. If none applies, selected is null.
        selected =
            findWalletMethod()
                ?: findPotMethod()
                ?: findCardMethod()
    }

    private fun findCardMethod(): PaymentMethod? {
        val selectedCard = creditCardRepository.selectedCard
        // The repository's selected card is used only if a card with the same uuid is in cards.
        // Otherwise the first card is used.
        return selectedCard?.takeIf { card -> cards.any { it.uuid == card.uuid } }
            ?.let { CreditCardPaymentMethod(it) }
            ?: cards.firstOrNull()?.let { CreditCardPaymentMethod(it) }
    }

    private fun findPotMethod(): PaymentMethod? =
        pots.firstOrNull()?.let(::PotPaymentMethod)

    private fun findWalletMethod(): PaymentMethod? =
        wallets.firstOrNull()?.takeIf { wallet -> wallet.hasPositiveBalance() }?.let(::WalletPaymentMethod)

    /* -----------------////HELPERS ON ACTION////----------------- */

    fun addCard(creditCard: CreditCard) { cards = cards + creditCard }

    fun removeCard(creditCard: CreditCard) {
        // List minus removes only the first element equal to the card.
        cards = cards - creditCard
        val currentCard = (selected as? CreditCardPaymentMethod)?.data
        if (currentCard == creditCard) updateSelection()
    }

    /**
     * Holds a value and recomputes the selection whenever it is replaced.
     */
    private inner class ObservedStore<T>(initialValue: T) : ReadWriteProperty<Any, T> {
        private var value = initialValue
        override fun getValue(thisRef: Any, property: KProperty<*>): T = value
        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            // The new value is stored before recomputing, so the find helpers read it.
            this.value = value
            updateSelection()
        }
    }





    /**
     * methodId is the underlying card uuid, wallet id or pot id.
     */
    sealed class PaymentMethod(val methodId: String?) {
        data class CreditCardPaymentMethod(val data: CreditCard) : PaymentMethod(data.uuid)

        data class WalletPaymentMethod(val data: Wallet) : PaymentMethod(data.walletId)

        data class PotPaymentMethod(val data: Pot) : PaymentMethod(data.potId)
    }
}
