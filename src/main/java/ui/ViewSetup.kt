package ui

import android.app.Activity
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.analytics.setOnSafeClickListener
import setup.ActivityConfigurator

// The window and view set-up of the binding screens, under the names that they call.

fun setupWindow(activity: Activity) = ActivityConfigurator.configure(activity)

fun View.setOnSingleClickListener(action: () -> Unit) = setOnSafeClickListener(action)

/** Hands [block] the bottom system inset each time the insets change. */
fun View.doOnBottomInset(block: (Int) -> Unit) = ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
    block(insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
    insets
}
