/*
 * Hosts one wallet's screen. createIntent packs the wallet, the tab to show and an
 * onboarding-replay flag into extras, and onCreate reads them back under the same three keys. It
 * then adds one fragment chosen by the wallet's type. Because the activity draws edge to edge, the
 * root view's top margin tracks the status bar inset. SingleWalletTab lets the tab choice travel
 * inside the intent as a Parcelable.
 */
package hr.vellenex.wallet.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.commit
import app.analytics.enableEdgeToEdge
import app.analytics.rootView
import app.base.ui.BindingActivity
import app.beneficiary.SinglePotWalletFragment
import app.wallet.payment.SingleCurrencyWalletFragment
import hr.vellenex.wallet.R
import hr.vellenex.wallet.databinding.ActivitySingleWalletBinding

class SingleWalletActivity : BindingActivity() {
    override val binding: ActivitySingleWalletBinding by lazy(LazyThreadSafetyMode.NONE) { ActivitySingleWalletBinding.inflate(layoutInflater) }

    companion object IntentFactory {
        fun createIntent(
            context: Context,
            wallet: hr.vellenex.core.remotemodels.wallet.Wallet,
            tabToDisplay: SingleWalletTab,
            replayOnBoarding: Boolean,
        ): Intent {
            // Keys here must match those read in onCreate; tabToDisplay goes through the
            // Parcelable overload because SingleWalletTab extends Parcelable.
            return Intent(context, SingleWalletActivity::class.java)
                .putExtra("extra_wallet", wallet)
                .putExtra("extra_to_display", tabToDisplay)
                .putExtra("extra_replay_onboarding", replayOnBoarding)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Runs on every inset dispatch and replaces only the top margin, keeping the current left,
        // right and bottom margins. Returning insets unconsumed lets child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
            val otherSystemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            // updateLayoutParams casts to FrameLayout.LayoutParams, so binding.root must sit in a
            // parent that gives it that type, or the cast throws.
            binding.root.updateLayoutParams<FrameLayout.LayoutParams> {
                setMargins(
                    leftMargin,
                    otherSystemBars.top,
                    rightMargin,
                    bottomMargin
                )
            }
            insets
        }
        // If either extra is missing or has another type, onCreate returns here and no fragment is
        // added, leaving the container empty.
        val wallet = intent.getParcelableExtra<Parcelable>("extra_wallet") as? hr.vellenex.core.remotemodels.wallet.Wallet ?: return
        val typeAndLabel =
            intent.getParcelableExtra<Parcelable>("extra_to_display") as? SingleWalletTab ?: return
        // A missing flag defaults to false, so onboarding is not replayed.
        val replayOnBoarding = intent.getBooleanExtra("extra_replay_onboarding", false)
        // On recreation the fragment manager restores the fragment it already holds; adding again
        // would stack a second fragment in the same container.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(
                    R.id.fragment_container,
                    createTabFragment(wallet, typeAndLabel, replayOnBoarding)
                )
            }
        }
    }

    /**
     * Creates the fragment that displays the wallet, chosen by the wallet's type.
     * @param wallet: to display
     * @param replayOnboarding: whether the onboarding is replayed
     * @return SingleWalletFragment: Fragment that will manage the display wallet content
     **/

    private fun createTabFragment(
        wallet: hr.vellenex.core.remotemodels.wallet.Wallet,
        tabToDisplay: SingleWalletTab,
        replayOnboarding: Boolean
    ): SingleWalletFragment {
        // Every branch must yield a SingleWalletFragment subtype. The tab is used only by the
        // fallback branch, and the replay flag only by SUBVENTION and the fallback. For example, a
        // POT wallet opened with RefundRequests still gets SinglePotWalletFragment and the tab is
        // ignored.
        return when (wallet.walletType) {
            hr.vellenex.core.remotemodels.wallet.WalletType.CURRENCY -> SingleCurrencyWalletFragment.newInstance(
                wallet
            )

            hr.vellenex.core.remotemodels.wallet.WalletType.POT -> SinglePotWalletFragment.newInstance(wallet)
            hr.vellenex.core.remotemodels.wallet.WalletType.MOBILITY -> MobilityWalletFragment.newInstance(wallet)
            hr.vellenex.core.remotemodels.wallet.WalletType.SUBVENTION -> SubventionWalletFragment.newInstance(
                wallet,
                replayOnboarding
            )
            hr.vellenex.core.remotemodels.wallet.WalletType.GIFT -> BelteTixFragment.newInstance(wallet)
            hr.vellenex.core.remotemodels.wallet.WalletType.MEAL_VOUCHER -> MealVoucherWalletFragment.newInstance(
                wallet
            )

            else -> SingleWalletFragment.newInstance(wallet, tabToDisplay, replayOnboarding)
        }
    }

    /**
     * Each object writes a marker int and its CREATOR reads it back, then returns the same
     * singleton. After a round trip through the intent, the value therefore compares by identity
     * with Transactions or RefundRequests.
     */
    sealed interface SingleWalletTab : Parcelable {
        object Transactions : SingleWalletTab {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Transactions> {
                override fun newArray(size: Int): Array<Transactions?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): Transactions {
                    // The value is discarded; reading it only keeps the parcel position in step
                    // with the int written by writeToParcel.
                    parcel.readInt()
                    return Transactions
                }
            }
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }
        }

        object RefundRequests : SingleWalletTab {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RefundRequests> {
                override fun newArray(size: Int): Array<RefundRequests?> = arrayOfNulls(size)
                override fun createFromParcel(parcel: Parcel): RefundRequests {
                    // Same as Transactions: consumes the marker int and hands back the singleton.
                    parcel.readInt()
                    return RefundRequests
                }
            }
            override fun describeContents(): Int = 0
            override fun writeToParcel(out: Parcel, flags: Int) { out.writeInt(1) }
        }
    }
}
