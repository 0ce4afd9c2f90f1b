/*
 * Declares the Koin bindings for payment-method selection, card entry, saved cards, bank accounts
 * and the Google Pay client. Factory bindings build a new instance on each request, while
 * viewModel bindings tie the instance to the caller's Android ViewModel scope. Constructor
 * dependencies come from other modules through get().
 */
package cardselection.di

import app.bankaccount.add.AddBankAccountViewModel
import app.bankaccount.add.AddBankAccountViewModelImpl
import app.bankaccount.ui.BankAccountViewModel
import bankaccountui.SelectBankAccountViewModel
import app.cardform.CardFormViewModel
import app.cardform.CardFormViewModelBase
import app.cardform.CardInputViewModel
import app.cardform.CardFormViewModelImpl
import app.config.EnvironmentConfig
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import hr.vellenex.feature.cardselection.PaymentMethodSelectionViewModel
import hr.vellenex.feature.cardselection.SelectPaymentMethodBottomSheetFragment
import hr.vellenex.feature.cardselection.mycards.MyCardsViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

val appModule = module {

    // The Extra is not looked up in the graph, so callers must pass it as a parameter when
    // resolving, or resolution fails.
    factory { (extra: SelectPaymentMethodBottomSheetFragment.Extra) ->
        PaymentMethodSelectionViewModel(
            resources = get(),
            extra = extra
        )
    }

    // Bound to the interface type, so injection sites must request CardFormViewModel rather than
    // the implementation class.
    factory<CardFormViewModel> {
        CardFormViewModelImpl(
            resources = get(),
            creditCardRepository = get(),
            regexp = get(),
        )
    }

    factory<CardFormViewModelBase> {
        CardInputViewModel(
            resources = get(),
            creditCardRepository = get(),
            regexp = get(),
            featureFlags = get()
        )
    }

    viewModelOf(::MyCardsViewModel)

    viewModel<SelectBankAccountViewModel> { BankAccountViewModel(get()) }
    viewModel<AddBankAccountViewModel> { AddBankAccountViewModelImpl(get(), get()) }

    // Client options are built from the configured environment value.
    factory<PaymentsClient> {
        val environmentConfig = get<EnvironmentConfig>()
        val application = androidApplication()
        val options: Wallet.WalletOptions = Wallet.WalletOptions.Builder().setEnvironment(environmentConfig.version).build()
        // Because this is a factory, each injection gets a new client built from the current
        // config.
        Wallet.getPaymentsClient(application, options)
    }
}
