/*
 * Starts the messaging screen. A caller builds the launch Intent with newIntent, which stores each
 * argument as an extra under a string key. In onCreate, lazy properties read those extras back and
 * pass them to a MessagingFragment, which is placed in the layout's fragment container. Each key
 * in newIntent must match the key its property reads, or that value arrives as null.
 */
package hr.vellenex.feature.messaging.presentation.messaging

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

import hr.vellenex.feature.messaging.databinding.MessagingActivityMessagingBinding
import hr.vellenex.feature.messaging.domain.entity.technical.AlmetixObject

import app.donations.ViewIds as MessagingComposeZoneIds

import setup.ActivityConfigurator

import activity.BaseActivity

@StabilityInferred(parameters = 0)
internal class MessagingActivity : BaseActivity() {

    companion object {
        fun newIntent(
            context: Context,
            channelId: String,
            screenTitle: String = "",
            messageId: String? = null,
            targetMessageId: String? = null,
            lastReadMessageId: String? = null,
            relatedPulseObject: AlmetixObject? = null,
        ) = Intent(context, MessagingActivity::class.java).apply {
            // The title is always written, even when only the default is used. This keeps the
            // requireNotNull check below from failing for intents built here.
            putExtra("SCREEN_TITLE", screenTitle)
            putExtra("CHANNEL_ID", channelId)
            putExtra("MESSAGE_ID", messageId)
            putExtra("TARGET_MESSAGE_ID", targetMessageId)
            putExtra("LAST_READ_MESSAGE_ID", lastReadMessageId)
            putExtra("RELATED_PULSE_OBJECT", relatedPulseObject)
        }
    }

    /**
     * Inflated on first access without synchronization, then reused for every provideBinding call.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { MessagingActivityMessagingBinding.inflate(layoutInflater) }
    private val screenTitle by lazy {
        // Throws IllegalArgumentException when the extra is absent, for example if the activity is
        // started without newIntent.
        requireNotNull(intent.getStringExtra("SCREEN_TITLE"))
    }
    private val channelId by lazy {
        requireNotNull(intent.getStringExtra("CHANNEL_ID"))
    }
    private val messageId by lazy { intent.getStringExtra("MESSAGE_ID") }
    private val targetMessageId by lazy { intent.getStringExtra("TARGET_MESSAGE_ID") }

    private val lastReadMessageId by lazy { intent.getStringExtra("LAST_READ_MESSAGE_ID") }

    /**
     * The safe cast yields null when the extra is missing or is not an AlmetixObject.
     */
    private val relatedPulseObject by lazy {
        intent.getParcelableExtra<Parcelable>("RELATED_PULSE_OBJECT") as? AlmetixObject
    }

    override fun provideBinding() = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityConfigurator.configure(this)
        // This runs on every creation, including recreation, so a new fragment built from the
        // intent replaces any fragment restored in the container.
        supportFragmentManager.beginTransaction()
            .replace(
                MessagingComposeZoneIds.fragmentContainer,
                MessagingFragment.newInstance(
                    screenTitle, channelId, messageId, targetMessageId, lastReadMessageId, relatedPulseObject
                )
            )
            .commit()
    }
}
