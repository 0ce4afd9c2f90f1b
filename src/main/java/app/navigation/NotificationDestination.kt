package app.navigation

/** The notifications screen; openCenter lets the user leave it for the notification centre. */
data class NotificationDestination(val openCenter: Boolean) : NavDestination
