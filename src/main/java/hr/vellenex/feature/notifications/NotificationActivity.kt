/*
 * Hosts a NotificationsFragment in an edge-to-edge activity and hands it a canLeave flag taken
 * from the launching intent. createIntent writes the flag under the private extra key and onCreate
 * reads it back, falling back to false when the extra is absent, so callers should build the
 * intent through createIntent.
 */
package hr.vellenex.feature.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.commit
import base.BaseViewBindingActivity
import hr.vellenex.feature.notifications.databinding.ActivityNotificationBinding
import app.analytics.enableEdgeToEdge
import notifications.R

class NotificationActivity : BaseViewBindingActivity<ActivityNotificationBinding>() {

    /**
     * Inflated once on first access with no locking, so it must only be touched from the main
     * thread.
     */
    override val binding: ActivityNotificationBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityNotificationBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        supportFragmentManager.commit {
            add(
                R.id.fragmentContainer,
                NotificationsFragment.newInstance(
                    canLeave = intent.getBooleanExtra(CAN_LEAVE_EXTRA, false)
                )
            )
        }
    }

    companion object {

        private const val CAN_LEAVE_EXTRA = "can_leave_extra"

        fun createIntent(context: Context, canLeave: Boolean): Intent = Intent(
            context,
            NotificationActivity::class.java
        ).putExtra(CAN_LEAVE_EXTRA, canLeave)
    }
}
