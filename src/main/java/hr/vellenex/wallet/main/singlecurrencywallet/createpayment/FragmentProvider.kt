/*
 * Hands back a fixed fragment as a zero-argument function, used as the ViewModelStoreOwner
 * supplier.
 */
package hr.vellenex.wallet.main.singlecurrencywallet.createpayment

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
  override fun invoke() = fragment
}
