/*
 * Shows the result screen after a transaction is created. The result data arrives as a parcelable
 * in the launching intent. createIntent stores an Extra under one key, and the lazily built view
 * model reads it back from the intent as a DI parameter. The composable content collects screen
 * state and events from the view model and sends continue and close taps to it. A close-requested
 * event opens the profile management screen. Extra and its nested KycError write their parcel
 * format by hand, so each read order must match its write order.
 */
package hr.vellenex.cashflow.createtransactionresult

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.enableEdgeToEdge
import app.base.activity.ScaffoldActivity
import app.di.owners.getKoinScope
import org.koin.core.parameter.parametersOf
import app.di.viewmodel.createViewModel
import app.navigation.ManageProfile
import app.toast.SheetContentHost
import hr.vellenex.core.remotemodels.PriceWithCents
import hr.vellenex.core.remotemodels.mate.Mate
import kotlin.LazyThreadSafetyMode

class CreateTransactionResultActivity : ScaffoldActivity() {
    // Resolved from the DI scope, with the extra passed in the intent as its parameter
    private val viewModel: CreateTransactionResultBaseViewModel by lazy(LazyThreadSafetyMode.NONE) {
        createViewModel(
            CreateTransactionResultBaseViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = { parametersOf(intent.getParcelableExtra<Parcelable>(EXTRA_CLASS)) }
        )
    }

    @Composable
    override fun SheetContentHost.Content() {
        val state = viewModel.screenState.collectAsStateWithLifecycle().value
        // The events flow gives no starting value of its own, so null stands in until the first
        // event is emitted.
        val event = viewModel.events.collectAsStateWithLifecycle(initialValue = null).value

        // The effect restarts only when the event value changes, so an event equal to the previous
        // one does not start the profile screen again.
        LaunchedEffect(event) {
            if (event is CreateTransactionResultBaseViewModel.Event2.CloseRequested) {
                startActivity(activityIntentFactory.intentFor(ManageProfile))
            }
        }

        // The trailing lambda is the close callback; it sends the request to the view model
        // instead of finishing the activity here.
        CreateTransactionResultScreen(state, viewModel::onContinueClicked) { viewModel.close() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        observeViewModel(viewModel, this)
    }

    data class Extra(
        val type: TransactionKind,
        val status: String?,
        val amount: PriceWithCents,
        val beneficiary: Mate?,
        val kycError: KycError? = null
    ) : Parcelable {
        /**
         * Fields are read in the order writeToParcel writes them. The type is stored by enum name,
         * so valueOf throws if that name no longer exists. A null type or amount fails the
         * non-null assertions.
         */
        constructor(parcel: Parcel) : this(
            TransactionKind.valueOf(parcel.readString()!!),
            parcel.readString(),
            parcel.readParcelable(Extra::class.java.classLoader)!!,
            parcel.readParcelable(Extra::class.java.classLoader),
            if (parcel.readInt() == 0) null else KycError.CREATOR.createFromParcel(parcel)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type.name)
            parcel.writeString(status)
            parcel.writeParcelable(amount, flags)
            parcel.writeParcelable(beneficiary, flags)
            if (kycError == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                kycError.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        data class KycError(
            val userUuid: String
        ) : Parcelable {
            /**
             * Private, so a KycError is rebuilt from a parcel only through CREATOR, which Extra's
             * constructor calls directly.
             */
            private constructor(parcel: Parcel) : this(parcel.readString()!!)

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(userUuid)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<KycError> {
                override fun createFromParcel(parcel: Parcel): KycError {
                    return KycError(parcel)
                }

                override fun newArray(size: Int): Array<KycError?> {
                    return arrayOfNulls(size)
                }
            }
        }

        enum class TransactionKind {
            CASHOUT, WITHDRAWALS, CASHIN, TRANSFER, REQUEST, CONTRIBUTION;
        }

        companion object CREATOR : Parcelable.Creator<Extra> {
            override fun createFromParcel(parcel: Parcel): Extra {
                return Extra(parcel)
            }

            override fun newArray(size: Int): Array<Extra?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object {
        /**
         * The same key is used when writing in createIntent and when reading in the view model
         * parameters.
         */
        private const val EXTRA_CLASS = "extra"

        fun createIntent(context: Context, extra: Extra): Intent {
            return Intent(context, CreateTransactionResultActivity::class.java)
                .putExtra(EXTRA_CLASS, extra)
        }
    }
}
