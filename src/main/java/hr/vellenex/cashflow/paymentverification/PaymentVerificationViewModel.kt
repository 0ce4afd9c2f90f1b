/*
 * Drives a payment verification web page. The view model publishes the URL to load, tracks how far
 * verification has got from the host of each page, and closes with the payment status once a
 * return URL is recognised. The state starts from the initial URL's host. onPageUrlChanged then
 * maps each new host to a step and moves only to a step with a higher ordinal. handleRedirect is
 * the exit path: the repository decides whether a URL is the payment return URL and supplies its
 * status.
 */
package hr.vellenex.cashflow.paymentverification

import app.profile.BaseViewModel
import app.profile.SingleEvent
import app.resources2.StringResources.ResourceIds

import app.logging.Logger

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.lifecycle.MutableLiveData

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

import app.wallet3.NeobankPaymentUrls
import hr.vellenex.core.remotemodels.PaymentStatus

class PaymentVerificationViewModel(
    url: String,
    trackingType: String,
    private val appContext: Context,
    private val paymentVerificationRepository: NeobankPaymentUrls,
) : BaseViewModel() {

    val urlLiveData = MutableLiveData(SingleEvent(url))

    val stateLiveData: MutableLiveData<VerificationState>

    init {
        // The initial URL must parse as an HTTP(S) URL, or the non-null assertion throws while the
        // view model is being constructed.
        val httpUrl = url.toHttpUrlOrNull()!!
        val host = httpUrl.host
        val initialStep = resolveStep(host)
        stateLiveData = MutableLiveData(initialStep.createState(host))
        Logger.info("3DS required for $trackingType - webview displayed")
    }

    private fun advanceState(host: String) {
        val step = resolveStep(host)
        // init always sets a value, so the assertion holds. Steps compare by ordinal (CONNECT 0,
        // WEBVIEW 1, VALIDATE 2), so after VALIDATE a plain host, which maps to WEBVIEW 1, leaves
        // the state unchanged.
        val currentStep = resolveStep(stateLiveData.value!!.host)
        if (currentStep.ordinal < step.ordinal) {
            stateLiveData.value = step.createState(host)
        }
    }

    private fun VerificationStep.createState(host: String): VerificationState {
        return when (this) {
            VerificationStep.CONNECT -> VerificationState.MessageState.Connect(
                host = host,
                text = appContext.getString(ResourceIds.verification_connect_text)
            )
            VerificationStep.VALIDATE -> VerificationState.MessageState.Validate(
                host = host,
                text = appContext.getString(ResourceIds.verification_validate_text),
            )
            VerificationStep.WEBVIEW -> VerificationState.ShowWebView(host)
        }
    }

    private fun resolveStep(host: String): VerificationStep {
        // Matching is by substring, so any host containing either text, such as a subdomain, picks
        // the same step.
        return when {
            "hipay-tpp.com" in host -> VerificationStep.CONNECT
            "ogone.com" in host -> VerificationStep.VALIDATE
            else -> VerificationStep.WEBVIEW
        }
    }

    fun onPageUrlChanged(url: String) {
        // URLs that do not parse are ignored, and the state stays where it was.
        url.toHttpUrlOrNull()?.host?.let { advanceState(it) }
    }

    /**
     * Returns true only when the repository recognises the URL as the payment return URL and the
     * screen is closed with its status name. An unparseable or unrecognised URL returns false.
     */
    fun handleRedirect(url: String): Boolean {
        val httpUrl = url.toHttpUrlOrNull() ?: return false
        return if (paymentVerificationRepository.isPaymentUrl(httpUrl)) {
            val status = paymentVerificationRepository.parseStatus(httpUrl)
            Logger.info("3DS redirection to mobile app - status is $status")
            close(Activity.RESULT_OK, Intent().putExtra(PaymentStatus.RESULT_STATUS, status.name))
            true
        } else {
            Logger.info("validate_3ds_redirection : redirect_url -> $url")
            false
        }
    }

    sealed class VerificationState {

        abstract val host: String

        sealed class MessageState : VerificationState() {
            abstract val text: String

            data class Connect(
                override val host: String,
                override val text: String,
            ) : MessageState()

            data class Validate(
                override val host: String,
                override val text: String,
            ) : MessageState()
        }

        data class ShowWebView(
            override val host: String,
        ) : VerificationState()
    }

    /**
     * Declaration order matters: advanceState compares ordinals, so reordering the entries changes
     * which transitions are allowed.
     */
    private enum class VerificationStep {
        CONNECT, WEBVIEW, VALIDATE
    }

    companion object
}
