package placeholder

/** What the onboarding reports of the notification permission; [reset] forgets what it holds. */
interface Tracker {
    fun reset()

    fun onNotificationsPermissionGranted()
}
