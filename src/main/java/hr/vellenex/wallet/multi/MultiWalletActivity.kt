/*
 * Activity whose whole content is the multi-wallet layout binding, inflated lazily when first
 * used.
 */
package hr.vellenex.wallet.multi

import app.base.ui.BindingActivity
import hr.vellenex.wallet.databinding.ActivityMultiWalletBinding

class MultiWalletActivity : BindingActivity() {
    override val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMultiWalletBinding.inflate(layoutInflater)
    }
}
