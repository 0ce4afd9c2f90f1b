// Stand-in for Zendesk Messaging's default factory and conversation screen (zendesk.messaging.android, not
// served). The conversation screen is a plain one: it names the support chat and the signed-in user; no Zendesk
// server answers here, so no messages are shown or sent.
package zendesk.messaging.android

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import zendesk.android.Messaging
import zendesk.android.MessagingFactory
import zendesk.android.Zendesk

class DefaultMessagingFactory : MessagingFactory {
    override fun create(context: Context?, channelKey: String): Messaging = object : Messaging {
        override fun showMessaging(context: Context) {
            context.startActivity(Intent(context, ConversationActivity::class.java))
        }
    }
}

/** The support conversation (declared in the app's manifest, as the SDK's own manifest would). */
class ConversationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val user = Zendesk.instance.currentUser
        setContentView(TextView(this).apply {
            text = "Support chat\n" + (user?.let { it.name ?: it.externalId } ?: "Not signed in")
            setPadding(48, 48, 48, 48)
        })
    }
}
