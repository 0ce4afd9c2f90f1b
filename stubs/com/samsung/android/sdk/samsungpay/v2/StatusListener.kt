// Stand-in for the Samsung Pay SDK (not served): the answer to a status or wallet-data request.
package com.samsung.android.sdk.samsungpay.v2

import android.os.Bundle

interface StatusListener {
    fun onSuccess(status: Int, bundle: Bundle)
    fun onFail(errorCode: Int, bundle: Bundle)
}
