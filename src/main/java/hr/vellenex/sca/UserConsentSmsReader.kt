/*
 * Bridges the SMS user-consent flow into a Fragment and reports outcomes as events on a shared
 * flow. While the fragment is resumed, a receiver listens for the retrieval broadcast, and
 * retrieval is restarted on each resume. A successful broadcast opens the consent screen through
 * an activity-result launcher. The result of that screen becomes a received-message or
 * cancellation event.
 */
package hr.vellenex.sca

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import scacommon.SmsReader
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Call this while the fragment is still initializing, because the constructor registers an
 * activity-result launcher and adds a lifecycle observer.
 */
fun Fragment.createSmsReader(): SmsReader = SmsReaderImpl(this)

private class SmsReaderImpl(private val fragment: Fragment) : SmsReader {
    // With no collector, tryEmit drops each event; with a collector, one extra slot holds a
    // pending event, and further events are discarded while that slot is full.
    override val events = MutableSharedFlow<SmsConsentEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST,
    )

    private val launcher: ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onSmsResult)

    // The lifecycle observer registers and unregisters this same instance.
    val receiver = ConsentResultReceiver()

    init {
        fragment.lifecycle.addObserver(SmsReaderLifecycleObserver(fragment, this))
    }

    override fun startSmsRetrieval() {
        // A null sender accepts a message from any number; each call opens a new window that ends
        // in a success or a timeout broadcast.
        SmsRetriever.getClient(fragment.requireContext()).startSmsUserConsent(null)
    }

    private fun onSmsResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) {
            events.tryEmit(SmsConsentEvent.Cancelled)
            return
        }
        // A successful result without the message extra emits nothing.
        result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)?.let {
            events.tryEmit(SmsConsentEvent.SmsReceived(it))
        }
    }

    private inner class SmsReaderLifecycleObserver(private val fragment: Fragment, private val reader: SmsReaderImpl) :
        DefaultLifecycleObserver {

        override fun onResume(owner: LifecycleOwner) {
            // Only senders that hold the retriever send permission can deliver to this receiver;
            // it is exported because Google Play services sends the broadcast.
            ContextCompat.registerReceiver(
                fragment.requireActivity(),
                reader.receiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION,
                null,
                ContextCompat.RECEIVER_EXPORTED,
            )
            startSmsRetrieval()
        }

        override fun onPause(owner: LifecycleOwner) {
            // Paired with the registration in onResume, so the receiver stays registered only
            // while the fragment is resumed.
            fragment.requireActivity().unregisterReceiver(reader.receiver)
        }
    }

    inner class ConsentResultReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION != intent.action) return
            val extras = intent.extras ?: return
            extras.getParcelable<Status>(SmsRetriever.EXTRA_STATUS)?.let { status ->
                when (status.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        val consentIntent = extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                        try {
                            launcher.launch(consentIntent)
                        } catch (e: ActivityNotFoundException) {
                            vb0.a_2.a.q(e)
                            events.tryEmit(SmsConsentEvent.ConsentUnavailable)
                        }
                    }
                    // Any other status code is ignored without an event.
                    CommonStatusCodes.TIMEOUT -> events.tryEmit(SmsConsentEvent.Timeout)
                }
            }
        }
    }
}
