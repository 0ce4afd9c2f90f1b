package app.common

import androidx.navigation.NavController

/** Returns `true` if any destination is currently set, `false` otherwise */
val NavController.isInitialized: Boolean
    get() = currentDestination != null
