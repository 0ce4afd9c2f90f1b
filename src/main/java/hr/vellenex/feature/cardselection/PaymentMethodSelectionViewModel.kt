/*
 * Builds the rows of a payment method picker from the wallets, pots and credit cards passed in
 * through Extra, and reports what the user picked or asked to delete. buildItems runs once while
 * items is initialized, so the row list is fixed for the life of the view model. selectItem and
 * deleteItem look the row's id up again in the matching Extra list to get the full object. They
 * post it as a SelectionEvent wrapped in SingleEvent on events, and only then call close().
 */
package hr.vellenex.feature.cardselection

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import app.profile.BaseViewModel
import app.profile.SingleEvent
import app.resources2.StringResources
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.wallet.Wallet

class PaymentMethodSelectionViewModel(
    private val resources: Resources,
    private val extra: SelectPaymentMethodBottomSheetFragment.Extra,
) : BaseViewModel()
{
    /**
     * The outcome an observer of events receives; each case carries the full object taken from
     * Extra, not the row.
     */
    sealed class SelectionEvent {
        data class SelectWallet(val wallet: Wallet): SelectionEvent()
        data class SelectCreditCard(val creditCard: CreditCard): SelectionEvent()
        data class DeleteCreditCard(val creditCard: CreditCard): SelectionEvent()
        data class SelectPot(val pot: Pot): SelectionEvent()
    }
    /**
     * Row kinds for the list: section titles, selectable methods, a warning line and a trailing
     * add entry.
     */
    sealed class PaymentMethodItem{
        data class PaymentMethodTitle(val title: String): PaymentMethodItem()
        data class PaymentMethod(
            val id: String?,
            val isDeletable: Boolean,
            val isSelected: Boolean,
            val type: PaymentMethodType,
        ): PaymentMethodItem() {
            sealed class PaymentMethodType {
                /*
                   Selecting any payment method closes this screen and emits the selection
                 */
                data class Wallet(val wallet: hr.vellenex.core.remotemodels.wallet.Wallet): PaymentMethodType()
                data class CreditCard(val creditCard: hr.vellenex.core.remotemodels.cashin.CreditCard): PaymentMethodType()
                data class Pot(val pot: hr.vellenex.core.remotemodels.pot.Pot): PaymentMethodType()
            }
        }
        object AddPaymentMethodItem: PaymentMethodItem()

        data class WarningMessage(val title: String): PaymentMethodItem()
    }

    /**
     * Filled by buildItems during construction; nothing here posts a new list afterwards.
     */
    val items: MutableLiveData<List<PaymentMethodItem>> = MutableLiveData(
        buildItems()
    )
    val events: MutableLiveData<SingleEvent<SelectionEvent>> = MutableLiveData()

    /**
     * Row order is wallets title, wallets, warning, pots title and pots, cards title and cards,
     * then the add row. For example, 2 wallets, no pots and 1 card give 7 rows: title, 2 wallets,
     * warning, card title, card, add.
     */
    private fun buildItems(): List<PaymentMethodItem>{
        val list = mutableListOf<PaymentMethodItem>()
        list.add(PaymentMethodItem.PaymentMethodTitle(
            resources.getString(StringResources.walletsTitle),
        ))

        // A row is marked selected when its id equals extra.selectedId.
        list.addAll(extra.wallets.map{ wallet ->
            PaymentMethodItem.PaymentMethod(
                id = wallet.walletId,
                isDeletable = false,
                isSelected = wallet.walletId == extra.selectedId,
                type = PaymentMethodItem.PaymentMethod.PaymentMethodType.Wallet(wallet)
            )
        })

        // The wallets title and this warning are added even when there are no wallets.
        list.add(PaymentMethodItem.WarningMessage(
            title = resources.getString(StringResources.walletsWarning),
        ))


        // Unlike wallets, the pots and cards titles appear only when their list has entries.
        if (extra.pots.isNotEmpty()){
            list.add(PaymentMethodItem.PaymentMethodTitle(
                resources.getString(StringResources.potsTitle)
            ))
        }
        list.addAll(extra.pots.map{ pot ->
            PaymentMethodItem.PaymentMethod(
                id = pot.potId,
                isDeletable = false,
                isSelected = pot.potId == extra.selectedId,
                type = PaymentMethodItem.PaymentMethod.PaymentMethodType.Pot(pot)
            )
        })
        if (extra.creditCards.isNotEmpty()){
            list.add(PaymentMethodItem.PaymentMethodTitle(
                resources.getString(StringResources.creditCardsTitle)
            ))
        }

        // Credit cards are the only rows built with isDeletable set to true.
        list.addAll(extra.creditCards.map { creditCard ->
            PaymentMethodItem.PaymentMethod(
                id = creditCard.uuid,
                isDeletable = true,
                isSelected = creditCard.uuid == extra.selectedId,
                type = PaymentMethodItem.PaymentMethod.PaymentMethodType.CreditCard(
                    creditCard = creditCard
                )
            )
        })
        // Always the last row, whatever the lists hold.
        list.add(PaymentMethodItem.AddPaymentMethodItem)
        return list
    }

    /**
     * Only credit card rows may be deleted; any other type throws IllegalStateException.
     */
    fun deleteItem(item: PaymentMethodItem.PaymentMethod){
        when(item.type){
            is PaymentMethodItem.PaymentMethod.PaymentMethodType.CreditCard -> {
                // first throws NoSuchElementException when no card in extra has the row's uuid.
                val creditCard = extra.creditCards.first { it.uuid == item.id }
                events.value = SingleEvent(SelectionEvent.DeleteCreditCard(creditCard))
                close()
            }
            else -> throw IllegalStateException("we only support credit card deletion")
        }
    }

    fun selectItem(item: PaymentMethodItem.PaymentMethod){
        // The when covers every PaymentMethodType subclass, so it needs no else branch. Each
        // branch throws if the id is not found in its Extra list.
        val event = when (item.type) {
            is PaymentMethodItem.PaymentMethod.PaymentMethodType.CreditCard -> {
                SelectionEvent.SelectCreditCard(
                    creditCard = extra.creditCards.first { it.uuid == item.id}
                )
            }
            is PaymentMethodItem.PaymentMethod.PaymentMethodType.Pot -> {
                SelectionEvent.SelectPot(
                    pot = extra.pots.first { it.potId == item.id }
                )
            }
            is PaymentMethodItem.PaymentMethod.PaymentMethodType.Wallet -> {
                SelectionEvent.SelectWallet(
                    wallet = extra.wallets.first { it.walletId == item.id }
                )
            }
        }
        // Setting value directly on MutableLiveData must happen on the main thread.
        events.value = SingleEvent(event)
        close()
    }
}
