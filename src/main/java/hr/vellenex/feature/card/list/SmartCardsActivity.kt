/*
 * A standalone screen that hosts the smart card list fragment with its back icon shown, passing an
 * optional deeplink from the launch intent into the fragment's arguments. The deeplink travels
 * under one extra key, written by newIntent and read back in onCreate.
 */
package hr.vellenex.feature.card.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.analytics.enableEdgeToEdge
import app.base.ui.BindingActivity
import hr.vellenex.core.zalretor.SmartCardsList
import hr.vellenex.feature.card.AppModule
import hr.vellenex.feature.card.databinding.CardActivityDisplayCardsBinding
import kotlin.LazyThreadSafetyMode

class SmartCardsActivity : BindingActivity() {

    /**
     * Inflated once on first access, without locking.
     */
    override val binding: CardActivityDisplayCardsBinding by lazy(LazyThreadSafetyMode.NONE) {
        CardActivityDisplayCardsBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                // A missing extra, or one of another type, becomes a null deeplink through the
                // safe cast.
                add(
                    AppModule.fragmentContainer,
                    SmartCardsFragment.newInstance(
                        deeplinkArgument = intent.getParcelableExtra<Parcelable>("EXTRA_APP_DEEPLINK") as? SmartCardsList,
                        showBackIcon = true
                    )
                )
            }.commit()
        }
    }

    companion object {

        fun newIntent(context: Context, deeplinkArgument: SmartCardsList?): Intent {
            return Intent(
                context,
                SmartCardsActivity::class.java
            ).putExtra("EXTRA_APP_DEEPLINK", deeplinkArgument)
        }
    }
}
