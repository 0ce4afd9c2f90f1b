package ui

import android.app.Activity
import setup.ActivityConfigurator

/** The window set-up of full-screen screens (setup.ActivityConfigurator) under the name the program picker calls. */
object ActivitySetup {
    fun setUp(activity: Activity) = ActivityConfigurator.configure(activity)
}
