package clicks

import android.view.View
import app.analytics.setOnSafeClickListener

/** Runs [action] on a click, one run for a burst of quick taps. */
fun View.onDebounceClickScope(action: () -> Unit) = setOnSafeClickListener(action)
