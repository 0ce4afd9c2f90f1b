package hr.vellenex.client

import android.app.Activity
import android.content.Context
import com.google.android.gms.auth.api.identity.CredentialSavingClient
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.Proxy
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/*
 * Stand-in for the phone's Google Play services (Robolectric's phone has none), registered for StartApp and every
 * test in robolectric.properties: present and up to date, so the sign-in screens' bot check runs (the app's own
 * reCAPTCHA stand-in, stubs/com/google/android/gms/recaptcha); the phone has no password manager, so the Identity
 * API's one-tap sign-in and password save fail as Play services answer then (CANCELED).
 */

/** Play services are present and up to date. */
@Implements(GoogleApiAvailability::class)
class PlayServicesPresent {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}

/** The Identity API's clients, on a phone with no password manager: each request fails. */
@Implements(Identity::class)
class NoPasswordManager {
    companion object {
        @JvmStatic @Implementation
        fun getSignInClient(activity: Activity): SignInClient = failing(SignInClient::class.java)

        @JvmStatic @Implementation
        fun getCredentialSavingClient(activity: Activity): CredentialSavingClient = failing(CredentialSavingClient::class.java)

        private fun <T> failing(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            val failure = ApiException(Status(CommonStatusCodes.CANCELED, "No password manager on this phone"))
            if (method.returnType == Task::class.java) Tasks.forException<Any>(failure) else throw failure
        })
    }
}
