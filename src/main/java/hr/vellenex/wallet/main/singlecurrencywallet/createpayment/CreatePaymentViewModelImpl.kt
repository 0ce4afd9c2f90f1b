/*
 * Builds the payment menu's actions once, when the object is constructed, and publishes them
 * through a state flow. Send and ask appear only when payments are enabled. Cashout needs both its
 * feature flag and the visibility argument. Close is always added last, and close() is called
 * right away if it is the only action left.
 */
package hr.vellenex.wallet.main.singlecurrencywallet.createpayment

import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import paymentactions.PaymentAction
import paymentviewmodel.CreatePaymentViewModel
import feature.FeatureHelper
import kotlinx.coroutines.flow.MutableStateFlow
import operationkind.CloseKind
import operationkind.OperationKind
import resources.R

internal class CreatePaymentViewModelImpl(
    application: Application,
    featureHelper: FeatureHelper,
    isCashoutVisible: Boolean
) : CreatePaymentViewModel(), DefaultLifecycleObserver {

    /**
     * Assigned only in init, so it holds one to four actions, with CLOSE always the final entry.
     */
    override val actions: MutableStateFlow<List<PaymentAction>>

    init {
        // Disabled entries become null and filterNotNull drops them, so the order stays send, ask,
        // cashout, close. For example, with payments off and cashout shown, the list is cashout
        // then close.
        actions = MutableStateFlow(
            listOf(
                if (featureHelper.isPaymentEnabled()) PaymentAction.Full(
                    "SEND",
                    OperationKind.Send.info.id(),
                    application.getString(R.string.send_payment_button_title),
                    application.getString(R.string.send_payment_button_subtitle)
                ) else null,
                if (featureHelper.isPaymentEnabled()) PaymentAction.Full(
                    "ASK",
                    OperationKind.Ask.info.id(),
                    application.getString(R.string.ask_payment_button_title),
                    application.getString(R.string.ask_payment_button_subtitle)
                ) else null,
                if (featureHelper.isCashoutEnabled() && isCashoutVisible) {
                    PaymentAction.Full(
                        "CASHOUT",
                        OperationKind.Cashout.info.id(),
                        application.getString(R.string.cashout_app_screen_title),
                        application.getString(R.string.cashout_app_button_subtitle)
                    )
                } else null,
                PaymentAction.Basic(
                    "CLOSE",
                    CloseKind.info.id(),
                    application.getString(R.string.close_menu_button_title)
                )
            ).filterNotNull()
        )

        //Handle empty state
        if (actions.value.size == 1 && actions.value.first().key == "CLOSE") close()
    }
}
