/*
 * Builds and recognises payment status URLs under the base URL plus "payment", and reads the
 * status from the path segment after that prefix, using OTHER for unknown names.
 */
package app.wallet3

import hr.vellenex.core.remotemodels.PaymentStatus
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class NeobankPaymentUrls(private val neobankBaseUrl : String) {
    /**
     * "payment" is appended without a separator, so the base must end with a slash.
     */
    private val paymentUrl : HttpUrl by lazy { (neobankBaseUrl+"payment").toHttpUrl() }

    fun parseStatus(httpUrl: HttpUrl) : PaymentStatus {
        // the path segment right after the payment path carries the status
        val status = httpUrl.pathSegments[paymentUrl.pathSegments.size]
        return PaymentStatus.values().firstOrNull { it.name.equals(status, ignoreCase = true) } ?: PaymentStatus.OTHER
    }

    fun buildStatusUrl(paymentStatus: PaymentStatus) : String {
        return "$paymentUrl/${paymentStatus}"
    }

    fun isPaymentUrl(httpUrl: HttpUrl): Boolean {
        return httpUrl.toString().startsWith(paymentUrl.toString())
    }
}
