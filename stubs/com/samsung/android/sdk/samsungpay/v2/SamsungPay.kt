// Stand-in for the Samsung Pay SDK (not served): the partner's handle on the device's Samsung Pay service.
// This machine has no Samsung Pay app, so the service answers as on a device that is not a Samsung one
// (status 0, not supported, reason -350), unless a test sets [status] and [errorReason].
package com.samsung.android.sdk.samsungpay.v2

import android.content.Context
import android.os.Bundle

class SamsungPay(private val context: Context) : SpaySdk() {

    companion object {
        /** 0 not supported, 1 not ready, 2 ready, 3 not allowed for now. */
        @JvmStatic var status: Int = 0
        @JvmStatic var errorReason: Int = -350
        /** The wallet's ids, once Samsung Pay is ready. */
        @JvmStatic var walletInfo: Map<String, String> = emptyMap()
    }

    /** Asks for Samsung Pay's status on this device. */
    fun getSamsungPayStatus(listener: StatusListener) {
        listener.onSuccess(status, Bundle().apply { putInt("errorReason", errorReason) })
    }

    /** Asks for the wallet's data under the given keys; it fails while Samsung Pay is not ready. */
    fun getWalletInfo(keys: List<String>, listener: StatusListener) {
        if (status != 2) return listener.onFail(errorReason, Bundle())
        listener.onSuccess(0, Bundle().apply { keys.forEach { key -> walletInfo[key]?.let { putString(key, it) } } })
    }

    /** Opens Samsung Pay's update page: there is no Samsung Pay app here to open. */
    fun goToUpdatePage() = Unit

    /** Opens Samsung Pay's set-up: there is no Samsung Pay app here to open. */
    fun activateSamsungPay() = Unit
}
