/*
 * Shows a bottom sheet for picking a payment method from wallets, credit cards and pots, and sends
 * the host's choices back through a listener. The list data arrives as an Extra in the fragment
 * arguments, which the view model receives through Koin when first used. The view model then
 * publishes items, which are drawn with Compose, and events, which are forwarded to the host
 * context. Adding a card opens a separate card form, and its fragment result is passed on before
 * this sheet dismisses itself. The host context must implement CardSelectedListener, and the
 * fragment must be built through newInstance.
 */
package hr.vellenex.feature.cardselection

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import app.cardform.AddCreditCardFragment
import coreui.fragment.bottomsheet.BaseBottomSheetFragment
import designsystem.theme.setThemedContent
import hr.vellenex.core.remotemodels.cashin.CreditCard
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.wallet.Wallet
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SelectPaymentMethodBottomSheetFragment : BaseBottomSheetFragment() {

    // The hosting context receives the selection results.
    private lateinit var cardSelectedListener: CardSelectedListener

    /**
     * Callbacks the host context implements. Each event type coming from the view model maps to
     * one of these methods.
     */
    interface CardSelectedListener {
        fun onWalletSelected(wallet: Wallet)
        fun onCreditCardSelected(creditCard: CreditCard)
        fun onCreditCardRemoved(creditCard: CreditCard)
        fun onCreditCardAdded(creditCard: CreditCard)
        fun onPotSelected(pot: Pot)
    }

    /**
     * The Extra is handed to the view model as a Koin parameter, so reading the arguments is
     * deferred until the view model is first created.
     */
    private val viewModel by viewModel<PaymentMethodSelectionViewModel>(
        parameters = {
            parametersOf(extra)
        }
    )

    private val extra by lazy {
        // Throws IllegalArgumentException when the arguments lack this key, which happens if the
        // fragment was not created through newInstance.
        requireNotNull(arguments?.getParcelable<Extra>(ARGUMENT_EXTRA))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException when the attaching context does not implement
        // CardSelectedListener.
        cardSelectedListener = context as CardSelectedListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment-ktx version of this call registers on parentFragmentManager, the same
        // manager onAddCard uses to show the card form. If the bundle has no card, the method
        // returns without notifying the host or dismissing the sheet.
        setFragmentResultListener("AddCreditCardBottomSheetFragment") { _, bundle ->
            val creditCard: CreditCard = bundle.getParcelable("extra_credit_card_added") ?: return@setFragmentResultListener
            cardSelectedListener.onCreditCardAdded(creditCard)
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the destruction of the view tree's lifecycle,
            // not to the view being detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel(viewModel, this)
        // Every new list replaces the whole Compose content with fresh bound callbacks.
        viewModel.items.observe(this) { items ->
            (view as ComposeView).setThemedContent {
                SelectPaymentMethodContent(
                    list = items,
                    onSelect = ::onSelectPaymentMethod,
                    onDelete = ::onDeletePaymentMethod,
                    onAddCard = ::onAddCard,
                )
            }
        }

        // Selection and deletion events only notify the host. Unlike the card-added path, they do
        // not dismiss the sheet. Any other event type is ignored.
        viewModel.events.observe(this) { event ->
            when (val event = event.content) {
                is PaymentMethodSelectionViewModel.SelectionEvent.SelectCreditCard -> {
                    cardSelectedListener.onCreditCardSelected(event.creditCard)
                }

                is PaymentMethodSelectionViewModel.SelectionEvent.SelectPot -> {
                    cardSelectedListener.onPotSelected(event.pot)
                }

                is PaymentMethodSelectionViewModel.SelectionEvent.SelectWallet -> {
                    cardSelectedListener.onWalletSelected(event.wallet)
                }

                is PaymentMethodSelectionViewModel.SelectionEvent.DeleteCreditCard -> {
                    cardSelectedListener.onCreditCardRemoved(event.creditCard)
                }

                else -> Unit
            }
        }
    }

    private fun onAddCard() {
        // This is shown on parentFragmentManager so that a result it posts under the matching key
        // reaches the listener registered in onCreate.
        AddCreditCardFragment
            .create()
            .show(parentFragmentManager, "ADD_CARD")
    }

    private fun onSelectPaymentMethod(paymentMethod: PaymentMethodSelectionViewModel.PaymentMethodItem.PaymentMethod) {
        // Selection goes through the view model, and its outcome comes back as an event observed
        // in onViewCreated.
        viewModel.selectItem(paymentMethod)
    }

    private fun onDeletePaymentMethod(paymentMethod: PaymentMethodSelectionViewModel.PaymentMethodItem.PaymentMethod) {
        viewModel.deleteItem(paymentMethod)
    }

    data class Extra(
        val wallets: List<Wallet>,
        val creditCards: List<CreditCard>,
        val pots: List<Pot>,
        val selectedId: String?,
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Each list is written as a count followed by its elements, in the order wallets, cards,
         * pots, and then selectedId. For example, 2 wallets, 0 cards and 1 pot give: int 2,
         * wallet, wallet, int 0, int 1, pot, string. createFromParcel must read in exactly this
         * order.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(wallets.size)
            wallets.forEach {
                out.writeParcelable(it, flags)
            }

            out.writeInt(creditCards.size)
            creditCards.forEach {
                out.writeParcelable(it, flags)
            }

            out.writeInt(pots.size)
            pots.forEach {
                out.writeParcelable(it, flags)
            }

            out.writeString(selectedId)
        }

        class ExtraCreator : Parcelable.Creator<Extra> {
            override fun createFromParcel(parcel: Parcel): Extra {
                val walletsSize = parcel.readInt()
                val wallets = (0 until walletsSize).map {
                    // Uses Extra's class loader to resolve the element classes. The non-null
                    // assertion throws NullPointerException if a null entry is read.
                    parcel.readParcelable<Wallet>(Extra::class.java.classLoader)!!
                }
                val cardsSize = parcel.readInt()
                val creditCards = (0 until cardsSize).map {
                    parcel.readParcelable<CreditCard>(Extra::class.java.classLoader)!!
                }

                val potsSize = parcel.readInt()
                val pots = (0 until potsSize).map {
                    parcel.readParcelable<Pot>(Extra::class.java.classLoader)!!
                }

                // A null selectedId written by writeString is read back as null.
                val selectedId = parcel.readString()

                return Extra(
                    wallets = wallets,
                    creditCards = creditCards,
                    pots = pots,
                    selectedId = selectedId,
                )
            }

            override fun newArray(size: Int): Array<out Extra?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = ExtraCreator()
        }
    }

    companion object {
        private const val ARGUMENT_EXTRA = "extra"

        /**
         * This is the only shown path that puts an Extra into the arguments that the lazy extra
         * property requires.
         */
        fun newInstance(extra: Extra): SelectPaymentMethodBottomSheetFragment {
            return SelectPaymentMethodBottomSheetFragment().apply {
                arguments = bundleOf(
                    ARGUMENT_EXTRA to extra,
                )
            }
        }
    }
}
