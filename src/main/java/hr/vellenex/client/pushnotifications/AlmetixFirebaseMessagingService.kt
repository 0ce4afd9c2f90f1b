/*
 * Receives Firebase Cloud Messaging pushes and, after the base service's default processing, hands
 * each message to the Braze SDK's push handler.
 */
package hr.vellenex.client.pushnotifications

import com.braze.push.BrazeFirebaseMessagingService
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class AlmetixFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        BrazeFirebaseMessagingService.handleBrazeRemoteMessage(this, message)
    }

}
