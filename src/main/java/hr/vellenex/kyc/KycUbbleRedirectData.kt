package hr.vellenex.kyc

import android.content.res.Resources
import android.net.Uri

/**
 *Handles incoming redirect deeplink.
 *
 *Maps the incoming redirect to [KycRedirectData] object using factory companion method.
 */
data class KycRedirectData(
    val status: String?,
    val returnReason: String?,
) {

    /**
     * Returns `true` if kyc is still in processing.
     */
    val isProcessing: Boolean = status == PROCESSING

    companion object {

        /**
         * Factory method which maps the [Uri] from redirect to [KycRedirectData] object.
         *
         * Returns `null` if the host of the [Uri] is not the kyc redirect host.
         */
        fun fromUri(
            uri: Uri,
            resources: Resources,
        ): KycRedirectData? {
            // A null host never equals the resource string, so it also yields null. Missing query
            // parameters become null fields rather than failing.
            return when (uri.host) {
                resources.getString(R.string.KYC_HOST) -> {
                    KycRedirectData(
                        status = uri.getQueryParameter("status"),
                        returnReason = uri.getQueryParameter("return_reason"),
                    )
                }

                else -> null
            }
        }

        /**
         * Matched case-sensitively; a null or any other status makes isProcessing false.
         */
        private const val PROCESSING = "processing"

    }

}
