/*
 * Hosts the wallet-change screen. The intent carries a parcelable extra with an operation and a
 * wallet list, and that extra becomes the Koin view model's parameter. The Compose content
 * collects the view model's state and effects and draws the screen from the state. A ResultReady
 * effect opens the result activity with the selected wallet. Whatever that activity returns is
 * passed back unchanged as this activity's own result.
 */
package hr.vellenex.wallet.renrivex.changewallet

import app.analytics.enableEdgeToEdge
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.activity.ScaffoldActivity
import app.common.finishWithResult
import hr.vellenex.core.remotemodels.Operation
import hr.vellenex.core.remotemodels.wallet.Wallet
import hr.vellenex.wallet.renrivex.changewallet.ChangeWalletViewModel.ChangeWalletEffect
import hr.vellenex.wallet.renrivex.result.GoRenriVexResultActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.toast.SheetContentHost
import renrivex.changewallet.ui.GoRenriVexChangeWalletScreen

class GoRenriVexChangeWalletActivity : ScaffoldActivity() {

    companion object {
        /**
         * The extra is stored under the "EXTRA" key, the same key the view model delegate reads
         * back, so both must change together.
         */
        fun createIntent(context: Context, extra: GoRenriVexExtra) =
            Intent(context, GoRenriVexChangeWalletActivity::class.java).apply {
                putExtra("EXTRA", extra)
            }
    }

    /**
     * The delegate is lazy, so the view model is created on first access in onCreate, when the
     * intent is available. The extra is passed typed only as Parcelable.
     */
    private val viewModel: ChangeWalletViewModel by viewModel {
        parametersOf(
            intent.getParcelableExtra<Parcelable>("EXTRA")
        )
    }

    /**
     * Parceling is written by hand, so writeToParcel and createFromParcel must keep the same
     * order: operation, then wallet count, then each wallet.
     */
    class GoRenriVexExtra(
        val operation: Operation,
        val wallets: List<Wallet>
    ) : Parcelable {

        companion object {

            @JvmField
            val CREATOR = object : Parcelable.Creator<GoRenriVexExtra> {

                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel): GoRenriVexExtra {
                    // The non-null assertion throws if the parcel holds a null operation.
                    val operation =
                        parcel.readParcelable<Operation>(GoRenriVexExtra::class.java.classLoader)!!
                    // This is the size written before the wallets, so two wallets read back as 2
                    // followed by two parcelables.
                    val count = parcel.readInt()
                    // Wallets are read as they come, without checking each one for null
                    val wallets =
                        ArrayList<Wallet?>(count).apply {
                            repeat(count) {
                                add(parcel.readParcelable(GoRenriVexExtra::class.java.classLoader))
                            }
                        }
                    return GoRenriVexExtra(
                        operation = operation,
                        wallets = wallets as List<Wallet>
                    )
                }

                override fun newArray(size: Int): Array<GoRenriVexExtra?> = arrayOfNulls(size)

            }
        }

        /**
         * Equality compares the operation and the wallet list element by element, and hashCode
         * combines the same two fields.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GoRenriVexExtra) return false

            if (operation != other.operation) return false
            if (wallets != other.wallets) return false

            return true
        }

        override fun hashCode(): Int {
            var result = operation.hashCode()
            // Gives 31 times the operation's hash plus the list's hash.
            result = 31 * result + wallets.hashCode()
            return result
        }

        override fun toString(): String =
            "GoRenriVexExtra(operation=$operation, wallets=$wallets)"

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeParcelable(operation, flags)
                writeInt(wallets.size)
                wallets.forEach {
                    writeParcelable(it, flags)
                }
            }
        }
    }

    /**
     * Passes the result code and data through untouched, so the caller sees the result activity's
     * answer directly.
     */
    private fun onActivityResult(result: ActivityResult) {
        finishWithResult(
            resultCode = result.resultCode,
            data = result.data,
        )
    }

    /**
     * The launcher is registered as a property initializer, which happens before the activity
     * starts, as registerForActivityResult requires.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onActivityResult(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        observeViewModel(viewModel, this)
    }

    @Composable
    override fun SheetContentHost.drawContent() {
        // Starts as null, so before any effect arrives the LaunchedEffect below does nothing.
        val effect = viewModel.effects.collectAsStateWithLifecycle(initialValue = null).value
        val state = viewModel.state.collectAsStateWithLifecycle().value

        // Runs again only when the effect value changes, and reads the selected wallet from the
        // state current at that moment.
        LaunchedEffect(effect) {
            when (effect) {
                is ChangeWalletEffect.ResultReady -> resultLauncher.launch(
                    GoRenriVexResultActivity.createIntent(
                        context = this@GoRenriVexChangeWalletActivity,
                        selectedWallet = state.selectedWallet,
                    )
                )

                null -> Unit
            }
        }
        // Continue stays disabled until a wallet is selected. remember keeps the same callback
        // references across recompositions.
        GoRenriVexChangeWalletScreen(
            walletItems = state.wallets,
            enabled = state.selectedWallet != null,
            loading = state.isBottomButtonLoading,
            onBackClick = onBackPressedDispatcher::onBackPressed,
            onItemClick = remember(viewModel) { viewModel::onWalletSelected },
            onContinueClick = remember(viewModel) { viewModel::onValidationButtonClicked },
        )
    }
}
