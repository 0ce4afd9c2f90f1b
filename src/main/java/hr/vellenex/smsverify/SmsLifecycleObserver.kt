/*
 * Keeps the SMS broadcast receiver registered only while the fragment is resumed, using the
 * activity as the registering context. Every onResume registers the receiver and every onPause
 * unregisters it, so each registration has a matching unregistration.
 */
package hr.vellenex.smsverify

import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class SmsLifecycleObserver(
    private val fragment: Fragment,
    private val retriever: SmsRetriever,
) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        // Exported because the broadcast comes from another process, and limited by the permission
        // to senders that hold it.
        ContextCompat.registerReceiver(
            fragment.requireActivity(),
            retriever.receiver,
            IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"),
            "com.google.android.gms.auth.api.phone.permission.SEND",
            null,
            ContextCompat.RECEIVER_EXPORTED
        )
        // Starts a new consent listening session on each resume.
        retriever.reset()
    }

    override fun onPause(owner: LifecycleOwner) {
        fragment.requireActivity().unregisterReceiver(retriever.receiver)
    }
}
