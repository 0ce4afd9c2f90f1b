// Stand-in for the Zendesk SDK's entry point (zendesk.android.Zendesk of Zendesk Messaging, not served): the help
// screens' live chat. It keeps the user signed in with the JWT that the app's server issued (its payload's
// external_id, name and email), and shows the conversation on a plain screen of its own; no Zendesk account or
// server serves this build, so nothing is sent anywhere.
package zendesk.android

import android.content.Context
import android.util.Base64
import app.zendesk.ErrorCallback
import app.zendesk.SuccessCallback
import org.json.JSONObject

class Zendesk private constructor(val messaging: Messaging) {

    /** The signed-in user, or null before a login and after a logout. */
    var currentUser: ZendeskUser? = null
        private set

    /** Signs in with [jwt], a JSON Web Token whose payload names the user; a token of another form fails. */
    suspend fun loginUser(jwt: String): ZendeskResult<ZendeskUser, Throwable> {
        val payload = jwt.split('.').takeIf { it.size == 3 }?.get(1)
            ?: return ZendeskResult.Failure(IllegalArgumentException("not a JWT"))
        return runCatching {
            val claims = JSONObject(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
            ZendeskUser(claims.getString("external_id"), claims.optString("name").ifEmpty { null }, claims.optString("email").ifEmpty { null })
        }.fold(
            onSuccess = { user -> currentUser = user; ZendeskResult.Success(user) },
            onFailure = { error -> ZendeskResult.Failure(error) },
        )
    }

    fun logoutUser(successCallback: SuccessCallback<Unit>, failureCallback: ErrorCallback<Throwable>) {
        currentUser = null
        successCallback.onSuccess(Unit)
    }

    companion object {
        private var initialized: Zendesk? = null

        /** The initialized instance, or else a new one that is not kept (its messaging shows the same screen). */
        @JvmStatic
        val instance: Zendesk
            get() = initialized ?: Zendesk(DefaultMessaging)

        @JvmStatic
        @JvmOverloads
        fun initialize(
            context: Context,
            channelKey: String,
            successCallback: SuccessCallback<Zendesk>,
            failureCallback: ErrorCallback<Throwable>,
            messagingFactory: MessagingFactory? = null,
        ) {
            // A repeat call answers with the instance that is already there.
            val zendesk = initialized ?: Zendesk((messagingFactory ?: zendesk.messaging.android.DefaultMessagingFactory()).create(context, channelKey))
            initialized = zendesk
            successCallback.onSuccess(zendesk)
        }

        private val DefaultMessaging = zendesk.messaging.android.DefaultMessagingFactory().create(null, "")
    }
}

/** The signed-in Zendesk user, as the JWT names it. */
class ZendeskUser(val externalId: String, val name: String?, val email: String?)

/** What a messaging factory makes: the conversation screen. */
interface Messaging {
    fun showMessaging(context: Context)
}

interface MessagingFactory {
    fun create(context: Context?, channelKey: String): Messaging
}
