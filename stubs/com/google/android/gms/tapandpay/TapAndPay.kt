// Stand-in for Google Pay's TapAndPay SDK (play-services-tapandpay is not served). The device has
// no Google Pay wallet: every request fails with TAP_AND_PAY_UNAVAILABLE, unless a test's own call
// sets an active wallet with [TapAndPay.activeWalletId]. With a wallet, push tokenization adds the
// card to it and answers with an issuer token id. As Play services' screen does when it closes, the
// answer reaches the calling activity's onActivityResult on the main thread.
package com.google.android.gms.tapandpay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.tapandpay.issuer.IsTokenizedRequest
import com.google.android.gms.tapandpay.issuer.PushTokenizeRequest
import java.util.UUID

object TapAndPay {
    const val TAP_AND_PAY_NO_ACTIVE_WALLET = 15002
    const val TAP_AND_PAY_UNAVAILABLE = 15009

    /** The device's active Google Pay wallet; null when there is none (the default). */
    @JvmStatic
    var activeWalletId: String? = null
        set(value) {
            field = value
            listeners.toList().forEach { it() }
        }

    internal val tokenizedCards = mutableSetOf<String>()
    internal val listeners = mutableListOf<() -> Unit>()

    @JvmStatic
    fun getClient(context: Context): TapAndPayClient = TapAndPayClient()
}

class TapAndPayClient internal constructor() {

    val activeWalletId: Task<String>
        get() = TapAndPay.activeWalletId?.let { Tasks.forResult(it) }
            ?: failure(TapAndPay.TAP_AND_PAY_NO_ACTIVE_WALLET)

    fun isTokenized(request: IsTokenizedRequest): Task<Boolean> =
        if (TapAndPay.activeWalletId == null) failure(TapAndPay.TAP_AND_PAY_UNAVAILABLE)
        else Tasks.forResult(request.identifier in TapAndPay.tokenizedCards)

    fun registerDataChangedListener(listener: () -> Unit) {
        TapAndPay.listeners += listener
    }

    fun removeDataChangedListener(listener: () -> Unit) {
        TapAndPay.listeners -= listener
    }

    /** Answers the activity under [requestCode], as the Google Pay screen would. */
    fun pushTokenize(activity: Activity, request: PushTokenizeRequest, requestCode: Int) {
        if (TapAndPay.activeWalletId == null) {
            answer(activity, requestCode, TapAndPay.TAP_AND_PAY_UNAVAILABLE, null)
        } else {
            TapAndPay.tokenizedCards += request.lastDigits
            TapAndPay.listeners.toList().forEach { it() }
            answer(activity, requestCode, Activity.RESULT_OK, Intent().putExtra("extra_issuer_token_id", UUID.randomUUID().toString()))
        }
    }

    /** Creating a wallet needs the Google Pay app, which the device does not have. */
    fun createWallet(activity: Activity, requestCode: Int) {
        answer(activity, requestCode, TapAndPay.TAP_AND_PAY_UNAVAILABLE, null)
    }

    private fun answer(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // onActivityResult is protected: the system calls it, and so does this stand-in in its place.
        val onActivityResult = Activity::class.java.getDeclaredMethod(
            "onActivityResult", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Intent::class.java,
        ).apply { isAccessible = true }
        Handler(Looper.getMainLooper()).post {
            if (!activity.isDestroyed) onActivityResult.invoke(activity, requestCode, resultCode, data)
        }
    }

    private fun <T> failure(statusCode: Int): Task<T> = Tasks.forException(ApiException(Status(statusCode)))
}
