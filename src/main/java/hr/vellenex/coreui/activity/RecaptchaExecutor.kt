/*
 * Runs a reCAPTCHA check for an auth screen and shows its outcome to the user. executeAndReport
 * calls runRecaptchaFlow, which checks Google Play Services, then creates a handle, executes the
 * action and closes the handle, in that order. Each Play Services task is wrapped as a suspend
 * call that returns a Result2. The token or error is logged to AuthEvents under a fresh request
 * id. Errors then appear as a snackbar or a Play Services dialog. Dependencies are fetched from
 * the global Koin context rather than passed in.
 */
@file:Suppress("TooManyFunctions")

package hr.vellenex.coreui.activity

import com.google.android.gms.recaptcha.Recaptcha
import org.koin.core.context.GlobalContext
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.base.ui.AuthScreen
import app.base.ui.BaseActivity
import app.base.ui.GmsErrorCode
import app.base.ui.toPlayServicesResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.recaptcha.RecaptchaAction
import com.google.android.gms.recaptcha.RecaptchaHandle
import app.config.EnvironmentConfig
import auth.events.AuthEvents
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import app.di14.AppProduct
import app.resources2.StringResources
import app.result.Err
import app.result.Ok
import app.result.Result2
import result.toErr
import result.toOk
import app.profile.SnackbarAction
import app.profile.SnackbarData

private suspend fun runRecaptchaFlow(activity: BaseActivity, action: AuthScreen): Result2<RecaptchaError, String> {
    // Check Google Play Services
    val googleAPI = GoogleApiAvailability.getInstance()
    val playServicesResult = googleAPI.toPlayServicesResult(activity)

    // If the Play Services check fails, no handle is created and no reCAPTCHA client call is made.
    // The check's error is wrapped as PlayServices so that executeAndReport takes the dialog path.
    val handleResult = when (playServicesResult) {
        is Ok -> activity.createHandle()
        is Err -> Err(RecaptchaError.PlayServices(playServicesResult.error))
    }

    return when (handleResult) {
        is Ok -> {
            val handle = handleResult.value
            // The handle is closed after execute whether execute succeeded or failed. The Result2
            // from closeHandle is not inspected, so callers see only the execute outcome.
            val result = activity.executeWithHandle(handle, action)
            activity.closeHandle(handle)
            result
        }
        is Err -> handleResult
    }
}

suspend fun BaseActivity.executeAndReport(action: AuthScreen): Result2<RecaptchaError, String> {
    // Both lookups go through Koin's global context, so Koin must be started before this runs.
    val authEvents: AuthEvents = GlobalContext.get().get(AuthEvents::class)
    val environmentConfig: EnvironmentConfig = GlobalContext.get().get(EnvironmentConfig::class)
    // A new id for each call ties this run's success or failure event together.
    val requestId = UUID.randomUUID().toString()

    val result = runRecaptchaFlow(this, action)
    when (result) {
        is Ok -> authEvents.onRecaptchaSuccess(requestId, action.rawValue)
        is Err -> {
            // The event stores the error's toString. For Unknown, that includes the exception text
            // it wraps.
            authEvents.onRecaptchaFailure(requestId, action.rawValue, result.error.toString())
            // NoNetwork shows a plain error snackbar. Unknown shows a snackbar that links to the
            // main app. PlayServices tries a resolution dialog first.
            when (val error = result.error) {
                RecaptchaError.NoNetwork -> showSnackbar(
                    SnackbarData(
                        messageResId = StringResources.noInternetConnection,
                        isError = true
                    )
                )
                is RecaptchaError.Unknown -> showUpdateDialog(this, environmentConfig)
                is RecaptchaError.PlayServices -> showErrorDialog(this, environmentConfig, error.gmsError)
            }
        }
    }
    return result
}

/**
 * suspendCoroutine resumes from exactly one of the two listeners, so the caller waits until init
 * finishes. The site key is read from EnvironmentConfig on every call.
 */
suspend fun Context.createHandle(): Result2<RecaptchaError, RecaptchaHandle> = suspendCoroutine { continuation ->
    val config: EnvironmentConfig = GlobalContext.get().get(EnvironmentConfig::class)
    Recaptcha.getClient(this)
        .init(config.recaptchaSiteKey)
        .addOnSuccessListener { handle ->
            continuation.resume(handle.toOk())
        }
        .addOnFailureListener { continuation.resume(it.toRecaptchaError().toErr()) }
}

// A network failure becomes NoNetwork; any other becomes UnknownError carrying the exception text.
private fun Exception.toRecaptchaError(): RecaptchaError =
    if (this is ApiException && statusCode == CommonStatusCodes.NETWORK_ERROR) {
        RecaptchaError.NoNetwork
    } else {
        RecaptchaError.Unknown(toString())
    }

/**
 * The action name sent to reCAPTCHA is the screen's rawValue. On success, only the token string is
 * returned.
 */
suspend fun Context.executeWithHandle(
    handle: RecaptchaHandle,
    action: AuthScreen
): Result2<RecaptchaError, String> = suspendCoroutine { continuation ->
    Recaptcha.getClient(this)
        .execute(handle, RecaptchaAction(action.rawValue))
        .addOnSuccessListener { data -> continuation.resume(data.tokenResult.toOk()) }
        .addOnFailureListener { continuation.resume(it.toRecaptchaError().toErr()) }
}

suspend fun Context.closeHandle(
    handle: RecaptchaHandle,
): Result2<RecaptchaError, Boolean> = suspendCoroutine { continuation ->
    Recaptcha.getClient(this)
        .close(handle)
        .addOnSuccessListener { closed -> continuation.resume(closed.toOk()) }
        .addOnFailureListener {
            // This mapping differs from toRecaptchaError. A non-network ApiException carries the
            // status code's name text rather than the exception's toString. For example, a
            // CommonStatusCodes.TIMEOUT becomes Unknown holding that code's name.
            val status =
                when {
                    it is ApiException && it.statusCode == CommonStatusCodes.NETWORK_ERROR ->
                        RecaptchaError.NoNetwork

                    it is ApiException ->
                        CommonStatusCodes.getStatusCodeString(it.statusCode).let { message -> RecaptchaError.Unknown(message) }

                    else -> RecaptchaError.Unknown(it.toString())
                }
            continuation.resume(status.toErr())
        }
}

private fun getErrorDialog(
    activity: BaseActivity,
    code: Int
): Dialog? {
    val googleApi = GoogleApiAvailability.getInstance()
    // A null result here means "no dialog". SERVICE_INVALID is excluded even when the API reports
    // it as user-resolvable, and so is any code that is not resolvable.
    return if (code == ConnectionResult.SERVICE_INVALID || !googleApi.isUserResolvableError(code)) {
        null
    } else {
        googleApi.getErrorDialog(activity, code, 0 /* requestCode */)
    }
}

private fun showErrorDialog(
    activity: BaseActivity,
    config: EnvironmentConfig,
    error: GmsErrorCode
) {
    // When no dialog is available, the fallback is an error snackbar whose action opens the main
    // app's product URL with ACTION_VIEW.
    val errorDialog = getErrorDialog(activity, error.gmsCode)

    if (errorDialog != null) {
        errorDialog.show()
    } else {
        activity.showSnackbar(
            SnackbarData(
                messageResId = StringResources.useMainApp,
                snackbarAction = SnackbarAction(
                    message = activity.getString(StringResources.openMainApp),
                    action = {
                        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(config.getProductUrl(AppProduct.MAIN_APP)))
                        activity.startActivity(browserIntent)
                    }
                ),
                isError = true
            )
        )
    }
}

/**
 * This shows a snackbar, not a dialog. Its action button opens the same main-app URL as the Play
 * Services fallback.
 */
private fun showUpdateDialog(activity: BaseActivity, config: EnvironmentConfig) {
    activity.showSnackbar(
        SnackbarData(
            messageResId = StringResources.recaptchaErrorMessage,
            snackbarAction = SnackbarAction(
                messageResId = StringResources.useMainApp,
                action = {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(config.getProductUrl(AppProduct.MAIN_APP)))
                    activity.startActivity(browserIntent)
                }
            ),
            isError = true
        )
    )
}
