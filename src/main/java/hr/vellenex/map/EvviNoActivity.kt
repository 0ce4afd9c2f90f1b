/*
 * Hosts a single EvviNoFragment, choosing between the merchant and source-based variants from the
 * extras written by the two intent builders in the companion object. Both builders set a source
 * extra, which onCreate requires before it adds any fragment.
 */
package hr.vellenex.map

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.analytics.enableEdgeToEdge
import base.BaseViewBindingActivity
import hr.vellenex.core.zalretor.EvviNo
import hr.vellenex.map.databinding.ActivityEvviNoBinding

class EvviNoActivity :
    BaseViewBindingActivity<ActivityEvviNoBinding>() {
    override val binding: ActivityEvviNoBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityEvviNoBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // On recreation the fragment manager restores the earlier fragment itself, so adding one
        // again here would stack a duplicate.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            // If the source extra is missing or not an EvviNo.Source, onCreate returns and the
            // started transaction is never committed, leaving an empty container.
            val source = intent.getParcelableExtra<Parcelable>(EXTRA_MERCHANTS_MAP_SOURCE) as? EvviNo.Source
                ?: return
            val preSelectedWalletId = intent.getStringExtra(EXTRA_WALLET_ID)
            val merchantUuid = intent.getStringExtra(EXTRA_MERCHANT_UUID)

            // A merchant UUID takes precedence, so source and preSelectedWalletId are then
            // ignored.
            val fragment = if (merchantUuid != null) {
                EvviNoFragment.newMerchantInstance(merchantUuid, withBackButton = true)
            } else {
                EvviNoFragment.newInstance(source, preSelectedWalletId, withBackButton = true)
            }

            transaction.add(binding.fragmentContainer.id, fragment)
            transaction.commit()
        }
    }

    companion object {
        private const val EXTRA_MERCHANTS_MAP_SOURCE = "SOURCE"
        private const val EXTRA_WALLET_ID = "WALLET_ID"
        private const val EXTRA_MERCHANT_UUID = "MERCHANT_UUID"

        fun newIntent(
            context: Context,
            source: EvviNo.Source,
            preSelectedWalletId: String?
        ): Intent =
            Intent(context, EvviNoActivity::class.java)
                .putExtra(EXTRA_WALLET_ID, preSelectedWalletId)
                .putExtra(EXTRA_MERCHANTS_MAP_SOURCE, source as Parcelable)

        fun newIntentForMerchant(context: Context, merchantUuid: String): Intent =
            Intent(context, EvviNoActivity::class.java)
                .putExtra(EXTRA_MERCHANT_UUID, merchantUuid)
                .putExtra(EXTRA_MERCHANTS_MAP_SOURCE, EvviNo.Source.ELIGIBILITY_COMPONENT as Parcelable)
    }
}
