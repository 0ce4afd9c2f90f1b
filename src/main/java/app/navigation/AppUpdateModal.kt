/*
 * Overlay carrying two separate callbacks, one for update clicks and one for reminder clicks.
 */
package app.navigation

data class AppUpdateModal(val onUpdateClicked: () -> Unit, val onReminderClicked: () -> Unit) : Overlay
