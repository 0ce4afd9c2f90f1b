/*
 * Describes what the bank-account selection flow does with the chosen account: return it as a
 * result, or build a navigation destination that cashes out a wallet or withdraws from a pot to
 * that account. Every variant is Parcelable, so it can be written to and restored from a Parcel.
 */
package hr.vellenex.bankaccount.select

import android.os.Parcel
import android.os.Parcelable
import hr.vellenex.core.remotemodels.bankaccount.BankAccount
import hr.vellenex.core.remotemodels.pot.Pot
import hr.vellenex.core.remotemodels.wallet.Wallet
import kotlinx.parcelize.Parcelize
import app.navigation.CashoutPotToBankAccount
import app.navigation.CashoutWalletToBankAccount
import navigation.NavDestination

sealed class Behavior : Parcelable {

  object SendBankAccountAsResult : Behavior() {

    @JvmField
    val CREATOR: Parcelable.Creator<SendBankAccountAsResult> = ResultCreator()

    override fun describeContents(): Int {
      return 0
    }

    /**
     * Writes one placeholder int that createFromParcel reads back, keeping the parcel position
     * aligned, and restoring yields the same singleton rather than a new instance.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(1)
    }

    class ResultCreator : Parcelable.Creator<SendBankAccountAsResult> {
      override fun createFromParcel(source: Parcel): SendBankAccountAsResult? {
        source.readInt()
        return SendBankAccountAsResult
      }

      override fun newArray(size: Int): Array<SendBankAccountAsResult?> {
        return arrayOfNulls(size)
      }
    }
  }

  sealed class GoToCreateTransaction : Behavior() {
    /**
     * Combines the selected account with the variant's own wallet or pot.
     */
    abstract fun createTransaction(bankAccount: BankAccount): NavDestination
    @Parcelize
    data class ForCashout(val wallet: Wallet) : GoToCreateTransaction() {
      override fun createTransaction(bankAccount: BankAccount): NavDestination {
        return CashoutWalletToBankAccount(bankAccount, wallet)
      }
    }

    @Parcelize
    data class ForWithdraw(val pot: Pot) : GoToCreateTransaction() {

      override fun createTransaction(bankAccount: BankAccount): NavDestination {
        return CashoutPotToBankAccount(bankAccount, pot)
      }
    }

  }

}
