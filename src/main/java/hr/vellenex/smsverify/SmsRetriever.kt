/*
 * Coordinates the SMS consent flow for one fragment. The broadcast receiver launches the consent
 * screen through the launcher. The launcher's result and the receiver's outcomes both go out as
 * SmsEvents on one shared flow.
 */
package hr.vellenex.smsverify

import app.activation.ScaSessionApi
import android.app.Activity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import com.google.android.gms.auth.api.phone.SmsRetriever as SmsConsent

internal class SmsRetriever(private val fragment: Fragment) : ScaSessionApi {

    /**
     * With one slot and DROP_LATEST, tryEmit never suspends, and a new event is discarded while a
     * previous one is still buffered.
     */
    private val events = MutableSharedFlow<SmsEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_LATEST,
    )
    /**
     * A RESULT_OK result with no message emits nothing, and any other result code emits Failure.
     */
    internal val launcher = fragment.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val message = activityResult.data?.getStringExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE")
            if (message != null) {
                events.tryEmit(SmsEvent.MessageRead(message))
            }
        } else {
            events.tryEmit(SmsEvent.Failure)
        }
    }
    val receiver = SmsBroadcastReceiver(this)

    init {
        // Runs after launcher and receiver are set, because initializers run in the order they
        // appear, so the observer sees both ready.
        fragment.lifecycle.addObserver(SmsLifecycleObserver(fragment, this))
    }

    override fun observeErrors(): MutableSharedFlow<SmsEvent> = events

    override fun reset() {
        // Passing null as the sender accepts a message from any number.
        SmsConsent.getClient(fragment.requireContext()).startSmsUserConsent(null)
    }
}
