/*
 * Wraps the Google Identity sign-in and credential-saving clients to fetch a stored password and
 * to offer saving a new one. Both suspend calls build a request and await the Play services task.
 * On success they wrap the returned pending intent in an IntentSenderRequest, which the caller
 * launches for a result; failures come back as Err. Instances come only from create, which binds
 * both clients to one Activity.
 */
package hr.vellenex.feature.login.login

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import androidx.activity.result.IntentSenderRequest
import app.result.Err
import app.result.Ok
import app.result.Result2
import app.result.toErr
import app.result.toOk
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.auth.api.identity.SignInPassword
import com.google.android.gms.auth.api.identity.CredentialSavingClient
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import app.logging.Logger
import tasks.coroutines.awaitTask

class CredentialSignInHelper private constructor(
        private val googleSignInClient: SignInClient,
        private val credentialSavingClient: CredentialSavingClient
) {

    /**
     * Reads the credential from the Intent returned after launching the request from
     * requestSignIn, so call it only with that result data.
     */
    fun getSignInCredential(intent: Intent): SignInCredential {
        return googleSignInClient.getSignInCredentialFromIntent(intent)
    }

    /**
     * Only password credentials are requested, and auto-select lets a single saved account be
     * chosen without a picker. There is no try block, so anything thrown while building the
     * request or by value!! reaches the caller instead of becoming Err.
     */
    suspend fun requestSignIn(): Result2<Exception?, IntentSenderRequest> {
        val beginSignInRequest =
                BeginSignInRequest.builder()
                        .setPasswordRequestOptions(
                                BeginSignInRequest.PasswordRequestOptions.Builder()
                                        .setSupported(true)
                                        .build()
                        )
                        .setAutoSelectEnabled(true)
                        .build()

        return when (val result = googleSignInClient.beginSignIn(beginSignInRequest).awaitTask()) {
            is Ok -> {
                val signInResult: BeginSignInResult = result.value!!
                val intentSender: IntentSender = signInResult.pendingIntent.intentSender
                val intentSenderRequest: IntentSenderRequest =
                        IntentSenderRequest.Builder(intentSender).build()
                Ok(intentSenderRequest)
            }
            is Err -> result
        }
    }

    suspend fun requestPasswordSave(
            email: String,
            password: String
    ): Result2<Exception?, IntentSenderRequest> {
        // The outer catch logs any exception and turns it into Err, including a failure while
        // building the request or a null value in the Ok branch. Only SendIntentException goes to
        // the inner catch, which prints it instead of logging it.
        return try {
            val signInPassword = SignInPassword(email, password)
            val savePasswordRequest =
                    SavePasswordRequest.builder().setSignInPassword(signInPassword).build()
            when (val savePasswordResult =
                    credentialSavingClient.savePassword(savePasswordRequest).awaitTask()) {
                is Err -> savePasswordResult
                is Ok -> {
                    try {
                        val intentSender = savePasswordResult.value!!.pendingIntent.intentSender
                        IntentSenderRequest.Builder(intentSender).build().toOk()
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                        e.toErr()
                    }
                }
            }
        } catch (e: Exception) {
            Logger.logError(e)
            e.toErr()
        }
    }

    companion object {
        /**
         * Both clients are created from the same Activity passed here.
         */
        fun create(activity: Activity): CredentialSignInHelper {
            val googleSignInClient: SignInClient = Identity.getSignInClient(activity)
            val credentialSavingClient: CredentialSavingClient =
                    Identity.getCredentialSavingClient(activity)
            return CredentialSignInHelper(googleSignInClient, credentialSavingClient)
        }
    }
}
