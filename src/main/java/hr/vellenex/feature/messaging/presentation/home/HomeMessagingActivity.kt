/*
 * Hosts the messaging home screen. The binding is inflated lazily. Once startMessagingIfLoggedIn
 * delivers a value through observeWith, a HomeMessagingFragment with a back button is added to the
 * fragment container. The view model's events are then observed, and createIntent builds the
 * explicit intent that opens this activity.
 */
package hr.vellenex.feature.messaging.presentation.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import hr.vellenex.feature.messaging.databinding.MessagingActivityHomeMessagingBinding
import jq.observeEvents
import jq.observeWith
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.donations.ViewIds as MessagingComposeZoneIds
import wp.BaseActivity
import yu.MessagingHomeViewModel

class HomeMessagingActivity : BaseActivity<MessagingActivityHomeMessagingBinding>() {

    override val binding by lazy(LazyThreadSafetyMode.NONE) { MessagingActivityHomeMessagingBinding.inflate(layoutInflater) }

    private val viewModel: MessagingHomeViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.startMessagingIfLoggedIn.observeWith(this) {
            supportFragmentManager
                .beginTransaction()
                .add(MessagingComposeZoneIds.fragmentContainer, HomeMessagingFragment.newInstance(true))
                .commit()
        }
        viewModel.observeEvents(this)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, HomeMessagingActivity::class.java)
        }
    }
}
