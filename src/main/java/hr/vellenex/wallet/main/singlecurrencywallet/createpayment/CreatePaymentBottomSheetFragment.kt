/*
 * Bottom sheet listing the actions supplied by a FeatureActionsViewModel and forwarding a tap to
 * PaymentListener. newInstance stores Extra in the arguments, and the view model is resolved on
 * first use with extra.isCashoutVisible as its Koin parameter, so the arguments must exist before
 * onViewCreated. onViewCreated collects featureItems into the sheet for its lifecycle.
 */
package hr.vellenex.wallet.main.singlecurrencywallet.createpayment

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import app.actions.Action
import app.actions.ActionSheetFragment
import app.features.actions.FeatureActionsViewModel
import kotlinx.parcelize.Parcelize
import org.koin.core.parameter.parametersOf

/**
 * The listener defaults to null so the system can re-create the sheet (rotation, process restore); a re-created sheet
 * has no listener, and a tap on it only closes it.
 */
class CreatePaymentBottomSheetFragment(private val createPaymentListener: PaymentListener? = null) :
  ActionSheetFragment() {

  companion object {
    fun newInstance(listener: PaymentListener, extra: Extra) =
      CreatePaymentBottomSheetFragment(listener).apply {
        arguments = bundleOf(
          "extra" to extra,
        )
      }
  }

  private val extra: CreatePaymentBottomSheetFragment.Extra by lazy {
    // Throws IllegalStateException when the sheet was built without newInstance and so has no
    // extra argument.
    checkNotNull(arguments?.getParcelable<Extra>("extra"))
  }

  /**
   * Unsynchronized lazy; the first read happens in onViewCreated on the main thread.
   */
  private val viewModel: FeatureActionsViewModel by lazy(
    LazyThreadSafetyMode.NONE,
    ViewModelInitializer(this, null, FragmentProvider(this), null) { parametersOf(extra.isCashoutVisible) },
  )

  override fun onActionClicked(item: Action?) {
    // Matches on the action id; a null or unknown id calls no listener.
    when (item?.id) {
      "ASK" -> {
        createPaymentListener?.onAsk()
      }

      "SEND" -> {
        createPaymentListener?.onSend()
      }

      "CASHOUT" -> {
        createPaymentListener?.onCashout()
      }
    }
    // Closes after every tap, matched or not.
    dismiss()
  }

  interface PaymentListener {
    fun onAsk()
    fun onSend()
    fun onCashout()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    viewModel.featureItems.collectOnLifecycle {
      submitActions(it)
    }
    openScreen(viewModel, this)
  }

  /**
   * Parcelable so it can travel in the arguments Bundle and survive re-creation.
   */
  @Parcelize
  data class Extra(val isCashoutVisible: Boolean) : Parcelable
}
