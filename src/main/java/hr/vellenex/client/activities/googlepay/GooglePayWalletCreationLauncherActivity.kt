/*
 * Launches Google Pay wallet creation through the Tap and Pay client when the activity is created,
 * then turns the result code it gets back into a parcelable WalletCreationResult and finishes with
 * it. The client is taken from the activity's Koin scope the first time onCreate touches it. The
 * request code is what links the callback to the request started here. Callbacks carrying any
 * other request code are ignored, and the activity stays open.
 */
package hr.vellenex.client.activities.googlepay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import app.common.finishWithResult
import app.wallet.tokenization.getTapAndPayStatusMessage
import com.google.android.gms.tapandpay.TapAndPayClient
import org.koin.android.ext.android.getKoinScope

@StabilityInferred(parameters = 0)
class GooglePayWalletCreationLauncherActivity : AppCompatActivity() {

    // Resolved from the activity's dependency scope on first use
    private val walletViewModel: TapAndPayClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The request code passed here is the one onActivityResult checks, so both places must use
        // the same constant.
        walletViewModel.createWallet(this, TAP_AND_PAY_REQUEST_CODE)
    }

    @SuppressLint("MissingSuperCall")
    @Deprecated("")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other requests return early without finishing, so only the wallet-creation
        // callback ends this activity.
        if (requestCode != TAP_AND_PAY_REQUEST_CODE) {
            return
        }

        // Any resultCode other than RESULT_OK or RESULT_CANCELED becomes Error, carrying the text
        // that getTapAndPayStatusMessage gives for that code.
        val result = when (resultCode) {
            Activity.RESULT_OK -> WalletCreationResult.Success
            Activity.RESULT_CANCELED -> WalletCreationResult.Canceled
            else -> WalletCreationResult.Error(getTapAndPayStatusMessage(resultCode))
        }

        // The raw resultCode is passed on unchanged next to the mapped result. Callers can check
        // either the code or the extra.
        finishWithResult(
            resultCode,
            Intent().apply {
                putExtra(EXTRA_WALLET_CREATION_RESULT, result)
            }
        )
    }

    /**
     * Success and Canceled are singletons that each write one placeholder int. Error writes only
     * its message string.
     */
    sealed interface WalletCreationResult : Parcelable {
        @StabilityInferred(parameters = 1)
        data object Success : WalletCreationResult {
            class WalletCreationSuccessCreator : Parcelable.Creator<Success> {
                override fun createFromParcel(source: Parcel): Success {
                    // Reads back the placeholder int so the parcel position matches what
                    // writeToParcel wrote. It then returns the existing singleton rather than a
                    // new instance.
                    source.readInt()
                    return Success
                }

                override fun newArray(size: Int): Array<Success?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Success> = WalletCreationSuccessCreator()
        }

        @StabilityInferred(parameters = 1)
        data object Canceled : WalletCreationResult {
            class WalletCreationCanceledCreator : Parcelable.Creator<Canceled> {
                override fun createFromParcel(source: Parcel): Canceled {
                    source.readInt()
                    return Canceled
                }

                override fun newArray(size: Int): Array<Canceled?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(1)
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Canceled> = WalletCreationCanceledCreator()
        }

        @StabilityInferred(parameters = 1)
        data class Error(private val error: String) : WalletCreationResult {
            class WalletCreationErrorCreator : Parcelable.Creator<Error> {
                override fun createFromParcel(source: Parcel): Error {
                    // The !! throws if the parcel holds a null string. writeToParcel always writes
                    // the non-null error, so a well-formed parcel has one.
                    return Error(source.readString()!!)
                }

                override fun newArray(size: Int): Array<Error?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(error)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Error> = WalletCreationErrorCreator()
            }
        }
    }

    companion object {
        private const val TAP_AND_PAY_REQUEST_CODE = 206
        private const val EXTRA_WALLET_CREATION_RESULT = "wallet_creation_result"
    }
}
