/*
 * An implementation of Tracker whose reset and permission callbacks do nothing.
 */
package placeholder

class NoOpHandler : Tracker {

	override fun reset() = Unit

	override fun onNotificationsPermissionGranted() = Unit
}
